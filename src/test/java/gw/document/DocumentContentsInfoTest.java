/*
 * Tests DocumentContentsInfo.getDocumentContents in content mode against files written under a
 * JUnit temporary folder and against a local HTTP server, in URL mode, and the constructor's RTF
 * escaping. The write helper places files, and read drains and closes each returned stream as
 * UTF-8. Failures are expected as RuntimeExceptions whose message ends with the document ID.
 */
package gw.document;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class DocumentContentsInfoTest
{
  @Rule
  public TemporaryFolder _folder = new TemporaryFolder();

  @Test
  public void contentModeReadsDocumentsFolderThenDemoFolder() throws IOException
  {
    String docs = write( "docs/renewal.txt", "renewal" ).getParent();
    String demo = write( "demo/sample.txt", "sample" ).getParent();

    // renewal.txt lies in the documents folder; with the seventh argument true the result is
    // expected to target a hidden frame.
    DocumentContentsInfo info = DocumentContentsInfo.getDocumentContents( "renewal.txt", "content", null, "file:/docs", docs, demo, true, true );
    assertEquals( DocumentContentsInfo.DOCUMENT_CONTENTS, info.getResponseType() );
    assertEquals( "renewal", read( info.getInputStream() ) );
    assertTrue( info.isTargetHiddenFrame() );

    // sample.txt exists only in the demo folder, so this read expects a fallback to that folder
    // while the last argument is true.
    info = DocumentContentsInfo.getDocumentContents( "sample.txt", "content", null, "file:/docs", docs, demo, false, true );
    assertEquals( "sample", read( info.getInputStream() ) );

    // With the last argument false, the same demo-only ID is expected to give no stream at all.
    info = DocumentContentsInfo.getDocumentContents( "sample.txt", "content", null, "file:/docs", docs, demo, false, false );
    assertNull( info.getInputStream() );
  }

  @Test
  public void contentModeFailsOutsideTheFolderAndForMissingDocument() throws IOException
  {
    // Written one level above the documents folder, so that ../secret.txt names a real file that
    // must still be refused.
    write( "secret.txt", "secret" );
    String docs = write( "docs/renewal.txt", "renewal" ).getParent();
    String demo = _folder.newFolder( "demo" ).getPath();
    // One ID climbs out of the documents folder and the other does not exist; both are expected to
    // fail the same way.
    for( String id : new String[] { "../secret.txt", "missing.txt" } )
    {
      try
      {
        DocumentContentsInfo.getDocumentContents( id, "content", null, "file:/docs", docs, demo, false, true );
        fail( id );
      }
      catch( RuntimeException e )
      {
        // The message is passed as the assertion text, so a mismatch shows what was actually
        // thrown.
        assertTrue( e.getMessage(), e.getMessage().endsWith( "DocID: " + id ) );
      }
    }
  }

  @Test
  public void contentModeReadsNonFileUrlThroughFileSystem() throws IOException
  {
    // Port 0 makes the system pick a free port, read back from getAddress when building the URL.
    HttpServer server = HttpServer.create( new InetSocketAddress( "127.0.0.1", 0 ), 0 );
    server.createContext( "/", exchange -> {
      // Echoes the raw request path, so the body shows exactly how the ID was encoded into the
      // URL.
      byte[] body = exchange.getRequestURI().getRawPath().getBytes( StandardCharsets.UTF_8 );
      exchange.sendResponseHeaders( 200, body.length );
      exchange.getResponseBody().write( body );
      exchange.close();
    } );
    server.start();
    try
    {
      String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/store";
      // Both folders are null; the expected path turns each space into %20 and the é into its two
      // UTF-8 bytes, %C3%A9.
      DocumentContentsInfo info = DocumentContentsInfo.getDocumentContents( "claim note \u00e9.txt", "content", null, url, null, null, false, true );
      assertEquals( "/store/claim%20note%20%C3%A9.txt", read( info.getInputStream() ) );
    }
    finally
    {
      server.stop( 0 );
    }
  }

  @Test
  public void urlModeCarriesContentUrl() throws IOException
  {
    // In url mode the stream is expected to carry the content URL string itself.
    DocumentContentsInfo info = DocumentContentsInfo.getDocumentContents( "id", "url", "http://host/doc", null, null, null, false, true );
    assertEquals( DocumentContentsInfo.URL, info.getResponseType() );
    assertEquals( "http://host/doc", read( info.getInputStream() ) );
    // Any mode other than content or url is expected to give null.
    assertNull( DocumentContentsInfo.getDocumentContents( "id", "other", "http://host/doc", null, null, null, false, true ) );
  }

  @Test
  public void rtfContentEscapesNonAscii() throws IOException
  {
    assertEquals( "Caf\\u233?", read( new DocumentContentsInfo( DocumentContentsInfo.URL, "Caf\u00e9", "application/rtf" ).getInputStream() ) );
    assertEquals( "{\\rtf1\\uc2 Caf\\u233??}", read( new DocumentContentsInfo( DocumentContentsInfo.URL, "{\\rtf1\\uc2 Caf\u00e9}", "application/rtf" ).getInputStream() ) );
    assertEquals( "Caf\u00e9", read( new DocumentContentsInfo( DocumentContentsInfo.URL, "Caf\u00e9", "text/plain" ).getInputStream() ) );
  }

  private File write( String path, String content ) throws IOException
  {
    File file = new File( _folder.getRoot(), path );
    file.getParentFile().mkdirs();
    Files.writeString( file.toPath(), content );
    return file;
  }

  private static String read( InputStream stream ) throws IOException
  {
    // The stream is closed even when readAllBytes fails.
    try( stream )
    {
      return new String( stream.readAllBytes(), StandardCharsets.UTF_8 );
    }
  }
}
