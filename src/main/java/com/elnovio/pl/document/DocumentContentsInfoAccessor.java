/*
 * Lets other code reach DocumentContentsInfo's private Script response type; that class's static
 * initializer passes the implementation to this accessor.
 */
package com.elnovio.pl.document;

import com.elnovio.pl.system.internal.FriendAccessor;

import gw.document.DocumentContentsInfo;

public class DocumentContentsInfoAccessor
{
  public static final FriendAccessor<FriendAccess> FRIEND_ACCESSOR = new FriendAccessor<>( DocumentContentsInfo.class );

  public interface FriendAccess {
    /**
     * Returns the private SCRIPT constant.
     */
    DocumentContentsInfo.ContentResponseType getScriptContentResponseType();
  }

}
