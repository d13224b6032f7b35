package gw.config;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * A file of the platform's file system, read through Java's own URL handling.
 */
public class IFile
{
  private URL _url;

  IFile( URL url )
  {
    _url = url;
  }

  public InputStream openInputStream() throws IOException
  {
    // Each call opens a fresh stream, which the caller must close.
    return _url.openStream();
  }
}
