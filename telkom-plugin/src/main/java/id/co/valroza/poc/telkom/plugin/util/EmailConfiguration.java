/*
 * Holds the SMTP settings that SendEmail reads, filled one setter at a time; SendEmailTest sets
 * only host, port and sender, so securityType and the credentials stay null and authentication
 * stays false.
 */
package id.co.valroza.poc.telkom.plugin.util;

/**
 * SMTP settings for SendEmail; securityType "SSL" picks SSL, anything else STARTTLS.
 */
public class EmailConfiguration {
    
    private String securityType;
    private String smtpHost;
    /**
     * Kept as text; SendEmailTest fills it with String.valueOf of the mail server's port.
     */
    private String smtpPort;
    private String smtpUsername;
    private String smtpPassword;
    private String emailFrom;
    /**
     * A primitive, so a configuration that never sets it reads false, as in SendEmailTest.
     */
    private boolean authentication;

    public String getSecurityType() {
        return securityType;
    }

    public void setSecurityType(String securityType) {
        this.securityType = securityType;
    }

    public String getSmtpHost() {
        return smtpHost;
    }

    public void setSmtpHost(String smtpHost) {
        this.smtpHost = smtpHost;
    }

    public String getSmtpPort() {
        return smtpPort;
    }

    public void setSmtpPort(String smtpPort) {
        this.smtpPort = smtpPort;
    }

    public String getSmtpUsername() {
        return smtpUsername;
    }

    public void setSmtpUsername(String smtpUsername) {
        this.smtpUsername = smtpUsername;
    }

    public String getSmtpPassword() {
        return smtpPassword;
    }

    public void setSmtpPassword(String smtpPassword) {
        this.smtpPassword = smtpPassword;
    }

    public String getEmailFrom() {
        return emailFrom;
    }

    public void setEmailFrom(String emailFrom) {
        this.emailFrom = emailFrom;
    }

    public boolean isAuthentication() {
        return authentication;
    }

    public void setAuthentication(boolean authentication) {
        this.authentication = authentication;
    }
    
}
