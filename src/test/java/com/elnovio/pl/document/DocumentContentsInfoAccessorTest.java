package com.elnovio.pl.document;

import gw.document.DocumentContentsInfo;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DocumentContentsInfoAccessorTest
{
  // runs in a JVM of its own (surefire's reuseForks is false), before anything else touches DocumentContentsInfo
  @Test
  public void friendAccessorGivesScriptResponseType()
  {
    // Calling get forces DocumentContentsInfo to initialize, which proves its static block
    // installs the accessor.
    DocumentContentsInfo.ContentResponseType script = DocumentContentsInfoAccessor.FRIEND_ACCESSOR.get().getScriptContentResponseType();
    assertEquals( "Script", script.toString() );
    // The response type given to the constructor comes back unchanged.
    assertEquals( script, new DocumentContentsInfo( script, "echo", null ).getResponseType() );
  }
}
