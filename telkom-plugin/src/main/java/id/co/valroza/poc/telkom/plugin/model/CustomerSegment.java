package id.co.valroza.poc.telkom.plugin.model;

/**
 * Plain holder for a customer segment's code and status; both may be null.
 */
public class CustomerSegment {
    
    private String codeCustomerSegment;
    private String status;

    public String getCodeCustomerSegment() {
        return codeCustomerSegment;
    }

    public void setCodeCustomerSegment(String codeCustomerSegment) {
        this.codeCustomerSegment = codeCustomerSegment;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    
}
