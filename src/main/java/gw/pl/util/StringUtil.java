package gw.pl.util;

import java.nio.charset.StandardCharsets;

public class StringUtil
{
  // characters that may stand in a URL as they are, beside ASCII letters and digits
  private static final String URL_CHARACTERS = "-._~:/?#[]@!$&'()*+,;=%";

  /**
   * Percent-encodes, byte by byte in UTF-8, each character that may not stand in a URL.
   */
  public static String encodeURLCharacters( String url )
  {
    StringBuilder buffer = new StringBuilder( url.length() );
    // '%' passes through unchanged, so text that is already percent-encoded is not encoded twice.
    for( byte b : url.getBytes( StandardCharsets.UTF_8 ) )
    {
      // Masking gives the unsigned byte; bytes of non-ASCII characters are 0x80 or above and are
      // always escaped.
      char ch = (char)( b & 0xFF );
      if( ch < 0x80 && ( Character.isLetterOrDigit( ch ) || URL_CHARACTERS.indexOf( ch ) >= 0 ) )
      {
        buffer.append( ch );
      }
      else
      {
        // For example, é is UTF-8 C3 A9 and becomes %C3%A9.
        buffer.append( String.format( "%%%02X", (int)ch ) );
      }
    }
    return buffer.toString();
  }
}
