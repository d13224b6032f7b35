/*
 * Checks that the six AuthenticationSource.Failure constants each equal themselves and differ from
 * every other.
 */
package gw.plugin.security;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AuthenticationSourceTest
{
  @Test
  public void eachFailureEqualsOnlyItself()
  {
    AuthenticationSource.Failure[] failures = { AuthenticationSource.Failure.NONE, AuthenticationSource.Failure.INVALID_INFO,
                                                AuthenticationSource.Failure.ALREADY_LOGGED_IN, AuthenticationSource.Failure.CREDENTIAL_LOCKED,
                                                AuthenticationSource.Failure.INACTIVE_USER, AuthenticationSource.Failure.WAIT_TO_RETRY };
    for( int i = 0; i < failures.length; i++ )
    {
      for( int j = 0; j < failures.length; j++ )
      {
        // Every ordered pair is compared, 36 in all, so equals is checked in both directions.
        assertEquals( i == j, failures[i].equals( failures[j] ) );
      }
    }
  }
}
