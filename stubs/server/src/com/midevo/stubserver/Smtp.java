// Stand-in for the mail server the app's report mails go to (utils.Mail speaks SMTP): part of the small test server in stubs/server.
package com.midevo.stubserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * A small SMTP server on this machine: takes EHLO, AUTH LOGIN, MAIL FROM, RCPT TO and DATA, and
 * keeps each mail it accepts (headers and the body, decoded when it came in base64).
 */
class Smtp {
    final List<String> mails = new ArrayList<>();
    private final ServerSocket socket;

    Smtp() throws IOException {
        socket = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket c = socket.accept();
                    Thread s = new Thread(() -> session(c), "stub-smtp");
                    s.setDaemon(true);
                    s.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stub-smtp");
        t.setDaemon(true);
        t.start();
    }

    int port() {
        return socket.getLocalPort();
    }

    private void session(Socket c) {
        try (Socket s = c) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
            reply(out, "220 stand-in mail server");
            String from = null;
            List<String> to = new ArrayList<>();
            int auth = 0;
            String line;
            while ((line = in.readLine()) != null) {
                String cmd = line.toUpperCase();
                // Any user name and password pass: the two lines after AUTH LOGIN are answered in
                // turn without being read, whereas an SMTP server checks them and refuses wrong
                // ones.
                if (auth > 0) {
                    reply(out, --auth > 0 ? "334 UGFzc3dvcmQ6" : "235 accepted");
                } else if (cmd.startsWith("EHLO") || cmd.startsWith("HELO")) {
                    reply(out, "250 stand-in");
                } else if (cmd.startsWith("AUTH LOGIN")) {
                    auth = 2;
                    reply(out, "334 VXNlcm5hbWU6");
                } else if (cmd.startsWith("MAIL FROM:")) {
                    from = line.substring(10).trim();
                    reply(out, "250 ok");
                } else if (cmd.startsWith("RCPT TO:")) {
                    to.add(line.substring(8).trim());
                    reply(out, "250 ok");
                } else if (cmd.equals("DATA")) {
                    if (from == null || to.isEmpty()) {
                        reply(out, "503 sender and recipient first");
                        continue;
                    }
                    reply(out, "354 end with .");
                    keep(from, to, in);
                    // The sender and recipients stay set after a mail, so a later DATA in the same
                    // session reuses them, unlike SMTP, where each finished mail clears them.
                    reply(out, "250 kept");
                } else if (cmd.equals("QUIT")) {
                    reply(out, "221 bye");
                    return;
                } else {
                    // RSET and NOOP, which SMTP servers must accept, get 502 here too.
                    reply(out, "502 not here");
                }
            }
        } catch (IOException e) {
            StubServer.log("smtp: " + e.getMessage());
        }
    }

    private void keep(String from, List<String> to, BufferedReader in) throws IOException {
        StringBuilder head = new StringBuilder(), body = new StringBuilder();
        boolean inBody = false, base64 = false;
        String line;
        while ((line = in.readLine()) != null && !line.equals(".")) {
            if (!inBody) {
                if (line.isEmpty()) inBody = true;
                else head.append(line).append('\n');
                if (line.toLowerCase().startsWith("content-transfer-encoding: base64")) base64 = true;
            } else {
                body.append(line.startsWith("..") ? line.substring(1) : line).append(base64 ? "" : "\n");
            }
        }
        String text = base64 ? new String(Base64.getMimeDecoder().decode(body.toString()), StandardCharsets.UTF_8) : body.toString();
        String mail = "From: " + from + "\nTo: " + to + "\n" + head + "\n" + text;
        synchronized (mails) {
            mails.add(mail);
        }
        StubServer.log("mail from " + from + " to " + to + ": " + text.replace('\n', ' '));
    }

    private static void reply(Writer out, String line) throws IOException {
        out.write(line + "\r\n");
        out.flush();
    }
}
