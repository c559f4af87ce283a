/*
 * Sends a fixed Indonesian incident acknowledgement email over SMTP, either in the background or
 * on the caller's thread. send wraps doSendEmail in a daemon thread and logs any exception it
 * throws. doSendEmail builds JavaMail session properties from an EmailConfiguration and
 * authenticates with its username and password. It addresses the message to the Email's recipients
 * and logs the outcome as a JSON status/remark pair. The caller gets nothing back; success or
 * failure shows only in the log.
 */
package id.co.valroza.poc.telkom.plugin.util;

import java.util.HashMap;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.joget.commons.util.LogUtil;
import org.json.JSONObject;

public class SendEmail {
    
    /**
     * Returns at once. Because the thread is a daemon, the JVM may exit before the mail goes out.
     */
    public void send(final EmailConfiguration conf, final Email email) {
        Thread emailThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    doSendEmail(conf, email);
                } catch (Exception ex) {
                    LogUtil.error(this.getClass().getName(), ex, ex.getMessage());
                }
            }
        });
        emailThread.setDaemon(true);
        emailThread.start();
    }
    
    public void doSendEmail(final EmailConfiguration conf,final Email email) {
        LogUtil.info(this.getClass().getName(),".:: START SEND EMAIL ::."); 
        //get data from input params
        final String security = conf.getSecurityType();
        final String smtpHost = conf.getSmtpHost();
        final String smtpPort = conf.getSmtpPort();
        final String smtpUsername = conf.getSmtpUsername();
        final String smtpPassword = conf.getSmtpPassword();
        final String emailFrom = conf.getEmailFrom();
        // The flag is turned into the text "true" or "false", because it is stored as the
        // mail.smtp.auth property value.
        final String authentication = conf.isAuthentication()?"true":"false";
        
        LogUtil.info(this.getClass().getName(),"Email To : "+email.getTo());        
        // A null recipient throws NullPointerException here. A blank or whitespace-only one skips
        // sending and only logs a message.
        if (email.getTo().trim().length() > 0) {
            LogUtil.info(this.getClass().getName(),"DO SEND EMAIL");
            final Properties prop = new Properties();
            // "SSL" in any case wraps the socket in SSLSocketFactory from the start, on the same
            // port. Any other value, null included, uses a plain connection with STARTTLS enabled.
            if ("SSL".equalsIgnoreCase(security)) {
                prop.put("mail.smtp.host", smtpHost);
                prop.put("mail.smtp.port", smtpPort);
                prop.put("mail.smtp.auth", authentication);
                prop.put("mail.smtp.socketFactory.port", smtpPort);
                prop.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
            } else {
                prop.put("mail.smtp.host", smtpHost);
                prop.put("mail.smtp.port", smtpPort);
                prop.put("mail.smtp.auth", authentication);
                prop.put("mail.smtp.starttls.enable", "true");

            }

            // JavaMail asks this authenticator for credentials only when mail.smtp.auth is "true".
            Session session = Session.getInstance(prop, new Authenticator() {
                protected PasswordAuthentication getPasswordAuthentication() {                    
                    return new PasswordAuthentication(smtpUsername, smtpPassword);
                }
            });            
            HashMap<String, String> res = new HashMap<>();
            Message message;
            try {
                message = new MimeMessage(session);
                message.setFrom(new InternetAddress(emailFrom));
                message.setRecipients(Message.RecipientType.TO,InternetAddress.parse(email.getTo()));
                message.setSubject(email.getSubject());
                // The body is fixed plain text. Only the incident number is inserted, and null
                // prints as the text null.
                message.setText("dear pelanggan,\n" +
                        "Terima kasih Pengajuan incident anda telah kami terima selanjutnya Tim kami akan segera memproses.\n" +
                        "berikut ini adalah nomor tiket Pengajuan anda : "+email.getIncidentNumber()+" \n" +
                        "\n" +
                        "Salam \n" +
                        "Tim Acme");
                // Transport.send connects, sends and closes the connection in one call. Any
                // runtime exception passes the catch below and propagates.
                Transport.send(message);
                res.put("status", "true");
                res.put("remark", "Success kirim email ke "+email.getTo());
            } catch (MessagingException ex) {               
                res.put("status", "false");
                res.put("remark", "Error : " + ex.getMessage());
            }            
            try {
                JSONObject jsonObject = new JSONObject();
                // On a fresh object, accumulate simply stores each key once. A null value from res
                // would be skipped rather than stored.
                jsonObject.accumulate("status", res.get("status"));
                jsonObject.accumulate("remark", res.get("remark"));
                LogUtil.info(this.getClass().getName(), "Web Service Response : " +jsonObject.toString());
            } catch (Exception e) {
                LogUtil.error(this.getClass().getName(), e, "JSON Send Email Error : " + e.getMessage());
            }
        LogUtil.info(this.getClass().getName(),".:: END SEND EMAIL ::.");
        }else{
            LogUtil.info(this.getClass().getName(),"Assignee Email Tidak Tersedia"); 
        }
    }
}
