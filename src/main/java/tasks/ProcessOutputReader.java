package tasks;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import kotlin.jvm.internal.Ref;

/**
 * Reads the output of the process in the holder into the builder, line by line, until it ends
 * (kind 9: DiagnosticsReporter's logcat reader).
 */
public final class ProcessOutputReader implements Runnable {
    private final Ref.ObjectRef<Process> process;
    private final StringBuilder out;

    public ProcessOutputReader(Ref.ObjectRef<Process> process, int kind, StringBuilder out) {
        this.process = process;
        this.out = out;
    }

    @Override
    public void run() {
        // try-with-resources closes the reader, and with it the process's output stream, however
        // the loop ends.
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(process.element.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            // readLine blocks until the process writes or its stream ends. It strips the
            // terminator, so each line gets '\n' back.
            while ((line = reader.readLine()) != null) {
                out.append(line).append('\n');
            }
        } catch (IOException e) {
            // The stream closes when the process is destroyed after a timeout; nothing more to read.
        }
    }
}
