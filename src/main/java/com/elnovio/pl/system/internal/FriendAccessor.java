package com.elnovio.pl.system.internal;

/**
 * Hands an accessor from the class that owns it to platform code, so that the owner's private members stay private.
 */
public class FriendAccessor<T>
{
  private Class<?> _owner;
  private T _accessor;

  public FriendAccessor( Class<?> owner )
  {
    _owner = owner;
  }

  /**
   * Keeps the accessor; called by the owner's static block.
   */
  public void init( T accessor )
  {
    _accessor = accessor;
  }

  /**
   * Returns the accessor, first making sure that the owner is initialized, so that its static block has run.
   */
  public T get()
  {
    try
    {
      // Initializing the owner runs its static block, which calls init; without this, get could
      // return null if nothing has loaded the owner yet.
      Class.forName( _owner.getName(), true, _owner.getClassLoader() );
    }
    catch( ClassNotFoundException e )
    {
      throw new RuntimeException( e );
    }
    return _accessor;
  }
}
