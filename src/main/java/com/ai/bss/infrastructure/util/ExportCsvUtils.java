/*
 * Streams a list of prepared CSV lines to an HTTP response as a UTF-8 attachment, reporting
 * success as a boolean.
 */
package com.ai.bss.infrastructure.util;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

public class ExportCsvUtils {
    /** Writes a UTF-8 CSV download: the title line, then at most maxRows lines; false when writing failed. */
    public static boolean exportFile(String fileName, String title, List<String> lines, int maxRows,
            HttpServletResponse response) {
        response.setCharacterEncoding("UTF-8");
        response.setHeader("Content-Disposition", "attachment; filename=" + fileName + ".csv");
        // Try-with-resources closes the writer and with it the response stream; PrintWriter
        // swallows write errors, so checkError is the only sign of failure.
        try (PrintWriter writer = new PrintWriter(
                new OutputStreamWriter(response.getOutputStream(), StandardCharsets.UTF_8))) {
            writer.println(title);
            lines.stream().limit(maxRows).forEach(writer::println);
            return !writer.checkError();
        } catch (IOException e) {
            // Reached when getOutputStream throws.
            return false;
        }
    }
}
