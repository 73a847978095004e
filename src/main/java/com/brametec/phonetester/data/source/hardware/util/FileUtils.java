/*
 * Reads a text file into one string, line by line, and ends every line with "\r\n" whatever line
 * endings the file itself used.
 */
package com.brametec.phonetester.data.source.hardware.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class FileUtils {

    /**
     * Reads the whole file, ending every line with "\r\n".
     */
    public static String readFile(String file) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(file));
        String line;
        String data = "";
        while ((line = reader.readLine()) != null) {
            // readLine strips each terminator, so an empty file yields an empty string.
            data += line + "\r\n";
        }
        reader.close();

        return data;
    }

}
