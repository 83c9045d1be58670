package android_serialport_api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the serial-port library that K7EMVKernel opens its reader with (obfuscated names:
 * a() = input stream, b() = output stream). It opens the device file as it is, with the port's
 * current line settings; no native code.
 */
public class SerialPort {
    private final FileInputStream in;
    private final FileOutputStream out;

    public SerialPort(File device) throws IOException {
        in = new FileInputStream(device);
        out = new FileOutputStream(device);
    }

    public InputStream a() {
        return in;
    }

    public OutputStream b() {
        return out;
    }

    public void close() {
        try {
            in.close();
            out.close();
        } catch (IOException e) {
            // nothing left to do
        }
    }
}
