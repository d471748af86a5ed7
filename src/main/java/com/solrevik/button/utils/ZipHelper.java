/*
 * Extracts a zip archive into a directory and builds a zip from a list of files, logging failures
 * instead of throwing most of them. unzip skips any entry whose canonical path falls outside the
 * destination, creates directory entries with mkdir, and copies file entries through extractFile
 * with a 4096-byte buffer. zip stores each file under the part of its path after the last "/".
 */
package com.solrevik.button.utils;

import com.solrevik.button.logger.ButtonLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Help to open archives
 */
public class ZipHelper {
    private static final int BUFFER_SIZE = 4096;

    public static List<String> unzip(String zipFilePath, String destDirectory) throws IOException {
        File destDirectoryFile = new File(destDirectory);
        if (!destDirectoryFile.exists()) {
            // mkdir creates only the last path level; failure is logged and extraction still
            // proceeds.
            if (!destDirectoryFile.mkdir()) {
                ButtonLogger.debug("Unzip dest not created");
            }
        }
        // Stays null if opening the archive or reading the first entry throws, so callers can
        // receive null; a failure later returns the names extracted so far.
        List<String> entriesAwNames = null;
        ZipInputStream zipIn = null;
        try {
            zipIn = new ZipInputStream(new FileInputStream(zipFilePath));
            ZipEntry entry = zipIn != null ?  zipIn.getNextEntry() : null;
            entriesAwNames = new ArrayList<String>();
            // The trailing separator makes the prefix test require a real child path, so a sibling
            // such as "dest2" does not match "dest". An entry like "../x" resolves outside and is
            // skipped.
            String destCanonicalPath = destDirectoryFile.getCanonicalPath() + File.separator;
            // iterates over entries in the zip file
            while (entry != null) {
                String filePath = destDirectory + File.separator + entry.getName();
                if (!new File(filePath).getCanonicalPath().startsWith(destCanonicalPath)) {
                    // skip entries that would land outside the destination directory
                    ButtonLogger.debug("Unzip entry outside dest skipped");
                } else if (!entry.isDirectory()) {
                    // if the entry is a file, extracts it
                    extractFile(zipIn, filePath);
                    // Only file entries are listed, under their names as stored in the archive.
                    entriesAwNames.add(entry.getName());
                } else {
                    // if the entry is a directory, make the directory
                    File dir = new File(filePath);
                    dir.mkdir();
                }
                zipIn.closeEntry();
                entry = zipIn.getNextEntry();
            }
        } catch (Exception ex) {
            ButtonLogger.exception(ex);
        } finally {
            if (zipIn != null) {
                // Any exception from close propagates, because the method declares IOException.
                zipIn.close();
            }
        }
        return entriesAwNames;
    }

    /**
     * Extracts a zip entry (file entry)
     */
    private static void extractFile(ZipInputStream zipIn, String filePath) throws IOException {
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePath));
        try {
            byte[] bytesIn = new byte[BUFFER_SIZE];
            int read;
            // ZipInputStream returns -1 at the end of the current entry, so only that entry's
            // bytes are copied.
            while ((read = zipIn.read(bytesIn)) != -1) {
                bos.write(bytesIn, 0, read);
            }
        } finally {
            bos.close();
        }
    }

    public void zip(String[] files, String zipFileName) {
        int BUFFER = 4096;
        BufferedInputStream origin;
        ZipOutputStream out = null;
        try {
            FileOutputStream dest = new FileOutputStream(zipFileName);
            out = new ZipOutputStream(new BufferedOutputStream(dest));
            byte data[] = new byte[BUFFER];

            for (int i = 0; i < files.length; i++) {
                ButtonLogger.info("Adding: " + files[i]);
                FileInputStream fi = new FileInputStream(files[i]);
                origin = new BufferedInputStream(fi, BUFFER);
                try {
                    // Entries take only the file name, so two inputs with the same name give a
                    // duplicate entry; putNextEntry then throws, and the exception is logged and
                    // stops the loop.
                    ZipEntry entry = new ZipEntry(files[i].substring(files[i].lastIndexOf("/") + 1));
                    out.putNextEntry(entry);
                    int count;

                    while ((count = origin.read(data, 0, BUFFER)) != -1) {
                        out.write(data, 0, count);
                    }
                } finally {
                    origin.close();
                }
            }
        } catch (Exception ex) {
            ButtonLogger.exception(ex);
        } finally {
            if (out != null) {
                try {
                    // Closing the zip stream also writes its central directory, so a close failure
                    // is logged separately.
                    out.close();
                } catch (IOException e) {
                    ButtonLogger.exception(e);
                }
            }
        }
    }
}
