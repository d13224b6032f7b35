import gw.document.DocumentContentsInfo;

import java.io.InputStream;

/**
 * Prints the response type and contents of a document. Run after the build:
 * java -cp target/classes example/DocumentExample.java DOCUMENT_URL DOC_ID DOCUMENTS_DIR DEMO_DOCUMENTS_DIR
 */
public class DocumentExample
{
  public static void main( String[] args ) throws Exception
  {
    // The document ID is the second command-line argument but the first parameter; the final true
    // lets a missing document come from the demo folder.
    DocumentContentsInfo info = DocumentContentsInfo.getDocumentContents( args[1], "content", null, args[0], args[2], args[3], false, true );
    System.out.println( info.getResponseType() );
    try( InputStream stream = info.getInputStream() )
    {
      stream.transferTo( System.out );
    }
    System.out.flush();
  }
}
