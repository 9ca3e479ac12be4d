/*
 * Lists every entry of a directory into a list, and `use` closes the directory stream even when
 * copying throws.
 */
package app.files

import collections.CollectionUtils
import common.Extensions
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path

/**
 * Lists the entries of a directory.
 */
abstract class FileListing : Extensions() {
    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun listDirectory(path: Path): List<Path> = Files.newDirectoryStream(path, "*").use { CollectionUtils.toList(it) }
    }
}
