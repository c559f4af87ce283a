/*
 * Runs SendEmail against a GreenMail SMTP server started before each test and stopped after it:
 * one mail to two comma-separated recipients reaches both with the subject and the incident number
 * in the body, and a blank recipient string sends nothing.
 */
package id.co.valroza.poc.telkom.plugin.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SendEmailTest {

    private GreenMail smtp;
    private EmailConfiguration conf;

    @BeforeEach
    void startSmtp() {
        // dynamicPort lets the server take a free port, read back two lines below for the
        // configuration.
        smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        smtp.start();
        conf = new EmailConfiguration();
        conf.setSmtpHost("127.0.0.1");
        conf.setSmtpPort(String.valueOf(smtp.getSmtp().getPort()));
        conf.setEmailFrom("tiket@x.test");
    }

    @AfterEach
    void stopSmtp() {
        smtp.stop();
    }

    @Test
    void sendMailsEachRecipientTheIncidentNumber() throws Exception {
        new SendEmail().send(conf, email("a@x.test, b@x.test"));

        assertTrue(smtp.waitForIncomingEmail(10000, 1));
        assertEquals(2, smtp.getReceivedMessages().length);
        MimeMessage message = smtp.getReceivedMessages()[0];
        assertEquals("Tiket INC00042", message.getSubject());
        assertTrue(message.getContent().toString().contains("INC00042"));
    }

    @Test
    void blankRecipientSendsNothing() {
        new SendEmail().doSendEmail(conf, email("  "));

        assertEquals(0, smtp.getReceivedMessages().length);
    }

    private static Email email(String to) {
        Email email = new Email();
        email.setTo(to);
        email.setSubject("Tiket INC00042");
        email.setIncidentNumber("INC00042");
        return email;
    }
}
