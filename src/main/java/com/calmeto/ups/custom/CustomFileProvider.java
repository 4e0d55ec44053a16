package com.calmeto.ups.custom;

import androidx.core.content.FileProvider;

/**
 * The app's own FileProvider (authority com.calmeto.ups.fileprovider, paths in
 * res/xml/file_paths.xml). It is a subclass only so that its manifest entry cannot clash with a
 * library's androidx FileProvider entry; all the work is FileProvider's, and Utils reaches it
 * through the inherited static getUriForFile.
 */
public class CustomFileProvider extends FileProvider {
}
