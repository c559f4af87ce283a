package id.co.valroza.poc.telkom.plugin.util;

/**
 * One mail to send: comma-separated recipients, the subject and the incident number for the body.
 */
public class Email {
    
    /**
     * May hold several addresses separated by a comma; SendEmailTest expects a blank value to send
     * nothing.
     */
    private String to;
    private String subject;
    private String incidentNumber;

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getIncidentNumber() {
        return incidentNumber;
    }

    public void setIncidentNumber(String incidentNumber) {
        this.incidentNumber = incidentNumber;
    }
    
}
