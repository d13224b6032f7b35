package gw.document;

import com.elnovio.pl.document.DocumentContentsInfoAccessor;

import gw.config.CommonServices;
import gw.lang.PublishInGosu;
import gw.pl.util.StringUtil;
import gw.util.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Information about the contents of a document.
 */
@PublishInGosu
public class DocumentContentsInfo
{
  public static final ContentResponseType DOCUMENT_CONTENTS;
  public static final ContentResponseType URL;
  /**
   * Not public, so other packages reach it only through DocumentContentsInfoAccessor.
   */
  private static final ContentResponseType SCRIPT;

  private InputStream _inputStream;
  private String _responseMimeType;
  private boolean _targetHiddenFrame;
  private ContentResponseType _responseType;

  private static final String CONTENT_MODE = "content";
  private static final String URL_MODE = "url";

  static {
    // The callback reads SCRIPT when it is called, not when it is registered, so callers see the
    // value assigned below.
    DocumentContentsInfoAccessor.FRIEND_ACCESSOR.init( new DocumentContentsInfoAccessor.FriendAccess()
    {
      public DocumentContentsInfo.ContentResponseType getScriptContentResponseType()
      {
        return SCRIPT;
      }
    } );

    DOCUMENT_CONTENTS = new ContentResponseType( "Document Contents" );
    URL = new ContentResponseType( "URL" );
    SCRIPT = new ContentResponseType( "Script" );
  }

  /**
   * Returns null when contentMode is null or is not exactly "content" or "url". If includeContents
   * is false, content mode gets a null stream but url mode gets an empty one. In url mode the URL
   * text itself becomes the stream content.
   */
  public static DocumentContentsInfo getDocumentContents( String strDocUID, String contentMode, String contentURL,
                                                         String documentURL, String documentsDir, String demoDocumentsDir,
                                                         boolean targetHiddenFrame, boolean includeContents )
  {
    DocumentContentsInfo response = null;
    if( CONTENT_MODE.equals( contentMode ) )
    {
      // contents mode
      response = new DocumentContentsInfo( DOCUMENT_CONTENTS,
                                           includeContents ? getContentStream( documentsDir, demoDocumentsDir, strDocUID, documentURL ) : null,
                                           null );
    }
    else if( URL_MODE.equals( contentMode ) )
    {
      // url mode
      response = new DocumentContentsInfo( URL, includeContents ? contentURL : null, null );
    }

    if( response != null )
    {
      response.setTargetHiddenFrame( targetHiddenFrame );
    }

    return response;
  }

  public DocumentContentsInfo( ContentResponseType responseType, InputStream inputStream, String mimeType )
  {
    _responseType = responseType;
    _inputStream = inputStream;
    _responseMimeType = mimeType;
  }

  /**
   * Null text becomes an empty stream. RTF text is escaped first.
   */
  public DocumentContentsInfo( ContentResponseType responseType, String content, String mimeType )
  {
    this( responseType, convertToInputStream( content, mimeType ), mimeType );
  }

  // returns an inputStream of the document content that is the same as <content>
  // But, for RTF content, non-ASCII characters are escaped
  private static InputStream convertToInputStream( String content, String mimeType )
  {
    if( content == null )
    {
      content = "";
    }

    // RTF content cannot carry raw non-ASCII characters, so they are written as RTF unicode escapes
    if( "application/rtf".equalsIgnoreCase( mimeType ) )
    {
      content = rtfEncoding( content );
    }

    return StreamUtil.getStringInputStream( content );
  }

  // change all non-ASCII characters to RTF unicode escapes of the form \ uN?
  private static String rtfEncoding( String content )
  {
    int uc = 1;
    boolean found = false;

    StringBuilder buffer = new StringBuilder( content.length() );
    for( int i = 0; i < content.length(); i++ )
    {
      char ch = content.charAt( i );

      // The first '\ uc' control word is copied and its skip count decides how many '?' follow each escape.
      if( ch == '\\' && !found )
      {
        buffer.append( ch ); i++; ch = content.charAt( i );
        if( ch == 'u' )
        {
          buffer.append( ch ); i++; ch = content.charAt( i );
          if ( ch == 'c' )
          {
            buffer.append( ch ); i++; ch = content.charAt( i );
            uc = ( ch == '2' ? 2 : 1 );
            found = true;
          }
        }
      }

      if( ch > 0x007F )
      {
        buffer.append("\\u").append((int) ch).append('?');
        if( uc >  1 ) buffer.append('?');
      }
      else buffer.append(ch);
    }

    return buffer.toString();
  }

  /**
   * The input stream containing the document content.
   */
  public InputStream getInputStream()
  {
    return _inputStream;
  }

  /**
   * Sets the mime type of the document.
   */
  public void setResponseMimeType( String responseMimeType )
  {
    _responseMimeType = responseMimeType;
  }

  /**
   * Returns the mime type of the document.
   */
  public String getResponseMimeType()
  {
    return _responseMimeType;
  }


  /**
   * Sets whether the client should open the document contents in a hidden frame.
   */
  public void setTargetHiddenFrame( boolean targetHiddenFrame )
  {
    _targetHiddenFrame = targetHiddenFrame;
  }

  /**
   * Returns whether to open in the hidden frame as a boolean
   *
   */
  public boolean isTargetHiddenFrame()
  {
    return _targetHiddenFrame;
  }

  /**
   * The type of response required to satisfy this document.
   * It may be a url to an already existing resource that
   * provides the contents of the document or it may be a
   * stream that contains the document contents.
   */
  public ContentResponseType getResponseType()
  {
    return _responseType;
  }

  public static class ContentResponseType
  {
    private String _name;
    /**
     * Private, so the three constants are the only instances. With no equals override, they
     * compare by identity.
     */
    private ContentResponseType( String name )
    {
      _name = name;
    }

    public String toString()
    {
      return _name;
    }
  }

  //------------------------------------------------------------------------------------------------------------
  //
  // Private helper methods
  //
  //------------------------------------------------------------------------------------------------------------

  /**
   * Opens a stream on the document's contents. File URLs are read from the documents directory, falling back
   * to the demo documents directory; other URLs are read through the file system service.
   */
  private static InputStream getContentStream( String documentsDir, String demoDocumentsDir, String strDocumentId, String documentURL )
  {
    // The file branch resolves strDocumentId under the directories, not under this URL's path.
    String url = documentURL + '/' + strDocumentId;

    try
    {
      InputStream responseStream;

      if ( url.toLowerCase().startsWith( "file:" ) )
      {
        responseStream = new FileInputStream( getDocumentFile( documentsDir, demoDocumentsDir, strDocumentId, true ) );
      }
      else
      {
        url = StringUtil.encodeURLCharacters( url );
        // non-file URL
        responseStream = CommonServices.getFileSystem().getIFile( new URL( url ) ).openInputStream();
      }
      // The caller owns this stream and must close it.
      return responseStream;
    }
    catch( Exception e )
    {
      // Also wraps the path check's IllegalArgumentException and a missing file, tagged with the
      // document ID.
      throw new RuntimeException( "Exception encountered trying to get the content stream for DocID: " + strDocumentId, e );
    }
  }

  /**
   * The demo directory is tried only when the first file does not exist. If neither exists, the
   * demo file is returned and opening it fails.
   */
  private static File getDocumentFile( String documentsDir, String demoDocumentsDir, String relativePath, boolean checkDemoFolder )
  {
    File file = resolveInDirectory( documentsDir, relativePath );
    if ( !file.exists() && checkDemoFolder )
    {
      file = resolveInDirectory( demoDocumentsDir, relativePath );
    }

    return file;
  }

  private static File resolveInDirectory( String baseDir, String relativePath )
  {
    File file = new File( baseDir, relativePath );
    try
    {
      // Canonical paths resolve "..", so base /data/docs with "../etc/x" becomes /data/etc/x and
      // is rejected.
      String basePath = new File( baseDir, "" ).getCanonicalPath();
      String filePath = file.getCanonicalPath();
      // The trailing separator stops a sibling such as /data/docs2 from passing as inside
      // /data/docs.
      String prefix = basePath.endsWith( File.separator ) ? basePath : basePath + File.separator;
      if ( !filePath.equals( basePath ) && !filePath.startsWith( prefix ) )
      {
        throw new IllegalArgumentException( "Document path is outside the documents directory: " + relativePath );
      }
    }
    catch( IOException e )
    {
      throw new RuntimeException( e );
    }
    return file;
  }
}
