package gw.plugin.security;

import gw.lang.PublishInGosu;

import java.io.Serializable;

/**
 * Source of the credentials of a user who is trying to log in.
 * <p>
 * The credential is exposed only as a hash in a <code>char[]</code>.
 */
@PublishInGosu
public interface AuthenticationSource extends Serializable
{
  /**
   * Returns the hash of the complete password or token.
   */
  public char[] getHash();

  /**
   * Determines whether the source information is complete.
   */
  public boolean determineSourceComplete();

  /**
   * Indicates to the outside world what failed during the authentication process in case the authentication process
   * failed.
   */
  @PublishInGosu
  public final class Failure
  {
    /**
     * Indicates no failure reason.
     */
    public static final Failure NONE = new Failure( 0 );

    /**
     * Indicates that the user attempted to log in and provided incorrect information.
     */
    public static final Failure INVALID_INFO = new Failure( 1 );

    /**
     * Indicates that the user is trying to log in, but is already logged in according to the authentication model.
     */
    public static final Failure ALREADY_LOGGED_IN = new Failure( 2 );

    /**
     * Indicates that the user is trying to log in using a credential that is locked.
     */
    public static final Failure CREDENTIAL_LOCKED = new Failure( 3 );

    /**
     * Indicates that the user is not active in the system so cannot log in.
     */
    public static final Failure INACTIVE_USER = new Failure( 4 );

    /**
     * Indicates that the user must wait before trying to log in again.
     */
    public static final Failure WAIT_TO_RETRY = new Failure( 5 );

    private int _reason;

    /**
     * Private, so the six constants above are the only instances, each with a distinct code.
     */
    private Failure( int reason )
    {
      _reason = reason;
    }

    /**
     * Equality is by reason code, so two Failure objects with the same code are equal.
     */
    public boolean equals( Object obj )
    {
      return obj instanceof Failure && ((Failure) obj )._reason == _reason;
    }

    /**
     * Returns the code itself, which keeps it consistent with equals. For example, WAIT_TO_RETRY
     * hashes to 5.
     */
    public int hashCode()
    {
      return _reason;
    }
  }
}
