/*
 * Keeps one FileSystem, made at class initialization, that getFileSystem always returns.
 */
package gw.config;

/**
 * The platform's common services.
 */
public class CommonServices
{
  private static final FileSystem FILE_SYSTEM = new FileSystem();

  public static FileSystem getFileSystem()
  {
    return FILE_SYSTEM;
  }
}
