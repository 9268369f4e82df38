/*
 * Maps flat names to java.io.File objects under one root directory and reads or writes whole files
 * as byte arrays there. Every name-based method goes through getFile, so delete, exists, read and
 * write all act on the same root-relative path. The File overloads of read and write skip that
 * step and act on any path they are given.
 */
package com.google.android.apps.genie.geniewidget.utils;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Standard instantiation of a filesystem provider using file io.
 */
public class DefaultFileSystemProvider implements FileSystemProvider {
  private final File root;

  /**
   * Construct a filesystem provider rooted at a given location.
   * 
   * @param root Where to put this filesystem.
   */
  public DefaultFileSystemProvider(File root) {
    this.root = root;
  }

  /**
   * Instantiate a filesystem provider within the application's sandbox.
   * 
   * The name must be valid, pressumably.
   * 
   * @param ctx Context in which the filesystem is to live (app context).
   * @param name Alias for the filesystem.
   */
  public DefaultFileSystemProvider(Context ctx, String name) {
    // Context.getDir returns a directory with this name inside the app's data area and creates it
    // if it is absent.
    root = ctx.getDir(name, Context.MODE_PRIVATE);
  }

  @Override
  public String getRoot() {
    return root.getAbsolutePath();
  }

  public boolean delete(String name) {
    File d = getFile(name);
    if (d.exists()) {
      return d.delete();
    }
    return false;
  }

  public File[] listFiles() {
    return root.listFiles();
  }

  @Override
  public boolean exists(String name) {
    File d = getFile(name);
    return d.exists();
  }

  @Override
  public byte[] read(String name) throws IOException {
    File f = getFile(name);
    return read(f);
  }

  public byte[] read(File f) throws IOException {
    byte[] rtn = null;
    // A missing file gives null rather than an exception or an empty array, so callers must check
    // for null.
    if (!f.exists()) {
      return null;
    }
    // The buffer is sized once from the file length, and the loop fills it in chunks because a
    // single read call can return fewer bytes than asked.
    rtn = new byte[(int) f.length()];
    FileInputStream fin = null;
    try {
      fin = new FileInputStream(f);
      BufferedInputStream bufIn = new BufferedInputStream(fin, 8192);
      int totalRead = 0;
      int bytesRead = 0;
      do {
        bytesRead = bufIn.read(rtn, totalRead, ((int) f.length()) - totalRead);
        totalRead += bytesRead;
      } while (bytesRead > 0);
    } finally {
      if (fin != null) {
        fin.close();
      }
    }
    return rtn;
  }

  @Override
  public void write(String name, byte[] data) throws IOException {
    File f = getFile(name);
    write(f, data);
  }

  public void write(File f, byte[] data) throws IOException {
    FileOutputStream fout = null;
    try {
      // FileOutputStream truncates an existing file, so afterwards the file holds exactly data.
      fout = new FileOutputStream(f);
      BufferedOutputStream bufOut = new BufferedOutputStream(fout, 8192);
      bufOut.write(data);
      bufOut.flush();
    } finally {
      if (fout != null) {
        fout.close();
      }
    }
  }

  @Override
  public File getFile(String name) {
    // The name is appended to the absolute root path as is, so a name containing separators
    // reaches into subdirectories.
    return new File(root.getAbsolutePath(), name);
  }

}
