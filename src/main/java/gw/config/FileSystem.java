package gw.config;

import java.net.URL;

/**
 * The platform's file system service: gives the file found at a URL.
 */
public class FileSystem
{
  public IFile getIFile( URL url )
  {
    // A new IFile on each call; nothing is opened until openInputStream.
    return new IFile( url );
  }
}
