package gw.util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class StreamUtil
{
  /**
   * Returns a stream of the string's bytes in UTF-8.
   */
  public static InputStream getStringInputStream( String str )
  {
    // The encoding is fixed to UTF-8, so readers must decode with UTF-8.
    return new ByteArrayInputStream( str.getBytes( StandardCharsets.UTF_8 ) );
  }
}
