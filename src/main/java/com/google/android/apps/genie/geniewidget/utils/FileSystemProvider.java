package com.google.android.apps.genie.geniewidget.utils;

import java.io.File;
import java.io.IOException;

/**
 * An interface representing (a subset of) a file system. Implementations could
 * be backed by an on-disk store, an in-memory store, a network store, etc.
 */
public interface FileSystemProvider {
  /**
   * Get the root of this filesystem as a path.
   * 
   * @return Root path.
   */
  public String getRoot();

  /**
   * Deletes a file from the filesystem.
   * 
   * @param name Path to delete.
   * @return Whether the delete succeeded.
   */
  public boolean delete(String name);

  /**
   * Get a list of all of the files in the filesystem.
   * 
   * @return File paths.
   */
  public File[] listFiles();

  /**
   * Check if a given item exists in the filesystem.
   * 
   * @param name Path to file to verify.
   * @return true if file exists.
   */
  public boolean exists(String name);

  /**
   * Read in a file as a byte array.
   * 
   * @param name File name to read.
   * @return Binary data from file.
   * @throws IOException
   */
  public byte[] read(String name) throws IOException;

  /**
   * Writes data to a given file within this filesystem. Note that no assumption
   * of directory structure, etc is done -- the filename is taken literally.
   * 
   * @param name Name of file to write, including path.
   * @param data Binary data to save in file.
   * @throws IOException
   */
  public void write(String name, byte[] data) throws IOException;

  /**
   * Get a file pointer directly. This isn't ideal, but an appropriate way to
   * handle files which Android expects to be able to read natively in the
   * platform (e.g. with WebView)
   * 
   * @param name File path.
   * @return A file object for the given path.
   */
  public File getFile(String name);
}
