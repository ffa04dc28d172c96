/*
 * Speaks SMTP directly over a socket. send checks the sender and recipients, picks the host and
 * port, then takes the server through the greeting, EHLO, optional STARTTLS and AUTH LOGIN, MAIL
 * FROM, one RCPT TO per recipient, DATA and QUIT. Every step goes through command, which writes
 * one line and uses reply to check the numeric code, so any unexpected code ends send with false.
 * setTo must be called before send, because the recipient list starts empty and send refuses an
 * empty list.
 */
package com.midevo.bookshelf.utils;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.Charset;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Sends a plain-text mail (the report mails of the app) through an SMTP server, logging in with
 * the sender account. The server is the system property "mail.smtp.host" (port
 * "mail.smtp.port", 25 by default); without it, "smtp." followed by the account's domain.
 * A blank account or recipient is the app's report mailbox (the one the post report names).
 */
public class Mail {

    /**
     * Used for the socket reader and writer and for the bytes that are Base64-encoded, so
     * non-ASCII subjects and bodies keep their characters.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String REPORT_BOX = "feedback@mailbox.example";

    private final String user;
    private final String password;
    private String[] to = new String[0];
    /**
     * Null or empty makes send use user as the sender.
     */
    private String from;
    private String subject = "";
    private String body = "";

    public Mail(String user, String password) {
        // user is never null or empty after this, so the password alone decides whether send logs
        // in.
        this.user = user == null || user.isEmpty() ? REPORT_BOX : user;
        this.password = password;
    }

    public void setTo(String[] to) {
        // Only the first entry is checked; the later entries are kept as given.
        this.to = to == null || to.length == 0 || to[0].isEmpty() ? new String[]{REPORT_BOX} : to;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Sends the mail. Returns false when the server refuses the mail; throws when the server
     * cannot be reached.
     */
    public boolean send() throws IOException {
        String sender = from == null || from.isEmpty() ? user : from;
        if (sender == null || sender.isEmpty() || to == null || to.length == 0 || to[0].isEmpty()) {
            return false;
        }
        String host = System.getProperty("mail.smtp.host");
        if (host == null || host.isEmpty()) {
            // The host is "smtp." plus everything after the first '@'; with no '@', indexOf gives
            // -1, so the whole sender follows "smtp.".
            host = "smtp." + sender.substring(sender.indexOf('@') + 1);
        }
        // A port property that is not a number makes parseInt throw NumberFormatException before
        // any connection is made.
        int port = Integer.parseInt(System.getProperty("mail.smtp.port", "25"));

        Socket socket = new Socket(host, port);
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), UTF8));
            Writer out = new OutputStreamWriter(socket.getOutputStream(), UTF8);
            if (!reply(in, 220)) return false;
            if (!command(out, in, "EHLO bookshelf", 250)) return false;
            if (user != null && !user.isEmpty() && password != null && !password.isEmpty()) {
                // The login goes over TLS where the server takes STARTTLS; one that refuses it gets it plain.
                if (command(out, in, "STARTTLS", 220)) {
                    SSLSocket secure = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault())
                            .createSocket(socket, host, port, true);
                    // Reassigned before the handshake so the finally block closes the TLS socket
                    // even if the handshake or the name check throws.
                    socket = secure;
                    secure.startHandshake();
                    // The handshake checks the certificate chain; this checks that the certificate
                    // names this host.
                    if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, secure.getSession())) {
                        throw new SSLPeerUnverifiedException("Host name mismatch: " + host);
                    }
                    in = new BufferedReader(new InputStreamReader(secure.getInputStream(), UTF8));
                    out = new OutputStreamWriter(secure.getOutputStream(), UTF8);
                    // After STARTTLS the server drops what it learned from the first EHLO, so the
                    // client greets it again.
                    if (!command(out, in, "EHLO bookshelf", 250)) return false;
                }
                if (!command(out, in, "AUTH LOGIN", 334)) return false;
                if (!command(out, in, base64(user), 334)) return false;
                if (!command(out, in, base64(password), 235)) return false;
            }
            if (!command(out, in, "MAIL FROM:<" + sender + ">", 250)) return false;
            // One refused recipient ends the whole send with false, even after others were
            // accepted.
            for (String address : to) {
                if (!command(out, in, "RCPT TO:<" + address + ">", 250)) return false;
            }
            if (!command(out, in, "DATA", 354)) return false;
            StringBuilder data = new StringBuilder();
            data.append("From: ").append(sender).append("\r\n");
            data.append("To: ").append(join(to)).append("\r\n");
            data.append("Subject: =?UTF-8?B?").append(base64(subject)).append("?=\r\n");
            data.append("MIME-Version: 1.0\r\n");
            data.append("Content-Type: text/plain; charset=UTF-8\r\n");
            data.append("Content-Transfer-Encoding: base64\r\n\r\n");
            // Base64 text has no '.', so no body line can start with a dot and none needs
            // escaping.
            data.append(Base64.encodeToString(body.getBytes(UTF8), Base64.CRLF));
            // command adds CRLF after this, so the data ends with a line holding a single '.',
            // which ends DATA.
            data.append("\r\n.");
            if (!command(out, in, data.toString(), 250)) return false;
            // The reply to QUIT is ignored because the server has already accepted the mail at the
            // DATA step.
            command(out, in, "QUIT", 221);
            return true;
        } finally {
            socket.close();
        }
    }

    private static boolean command(Writer out, BufferedReader in, String line, int expected) throws IOException {
        out.write(line + "\r\n");
        out.flush();
        return reply(in, expected);
    }

    /** Reads a (possibly multi-line) reply and checks its code. */
    private static boolean reply(BufferedReader in, int expected) throws IOException {
        String line;
        do {
            line = in.readLine();
            if (line == null || line.length() < 3) {
                return false;
            }
        } while (line.length() > 3 && line.charAt(3) == '-');
        return line.startsWith(String.valueOf(expected));
    }

    private static String base64(String text) {
        // NO_WRAP keeps the output on one line, because command sends it as a single protocol
        // line.
        return Base64.encodeToString(text.getBytes(UTF8), Base64.NO_WRAP);
    }

    private static String join(String[] addresses) {
        StringBuilder sb = new StringBuilder();
        for (String address : addresses) {
            if (sb.length() > 0) sb.append(", ");
            sb.append(address);
        }
        return sb.toString();
    }
}
