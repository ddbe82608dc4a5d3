package com.ericsson.mail;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Set;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends the change notices of the contract manager through the SMTP server named in
 * mail.properties. A system property of the same name overrides each setting.
 */
public class MailUtil {

    private static final String SETTINGS = "/mail.properties";

    private MailUtil() {
    }

    /**
     * Sends one mail to all recipients. Nothing is sent when there are none.
     */
    public static void sendMail(String subject, String body, Set<String> recipients) throws MessagingException, IOException {
        if (recipients.isEmpty()) {
            return;
        }
        Properties settings = new Properties();
        try (InputStream in = MailUtil.class.getResourceAsStream(SETTINGS)) {
            settings.load(in);
        }
        for (String key : settings.stringPropertyNames()) {
            settings.setProperty(key, System.getProperty(key, settings.getProperty(key)));
        }

        MimeMessage message = new MimeMessage(Session.getInstance(settings));
        message.setFrom(new InternetAddress(settings.getProperty("mail.from")));
        for (String recipient : recipients) {
            message.addRecipient(Message.RecipientType.TO, new InternetAddress(recipient));
        }
        message.setSubject(subject);
        message.setText(body);
        Transport.send(message);
    }
}
