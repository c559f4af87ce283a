/*
 * Holds the eight fields of one incident register row, each set and read through its own accessor;
 * the tests hand it to DaoSHKTable and Utility after filling only the field each one reads.
 */
package id.co.valroza.poc.telkom.plugin.model;

/**
 * Plain holder for one incident register row; every field may be null.
 */
public class IncidentRegister {
    
    private String id;
    private String nama;
    private String phone;
    private String serviceId;
    /**
     * The symptom code; in JobCreateTicketIncidentTest the register's S2 is carried into the
     * request as its trouble code.
     */
    private String kodeSymtoms;
    private String customerSegment;
    private String email;
    private String deskripsi;

    @Override
    public String toString() {
        // Plain concatenation, so a field that was never set prints as the text null: a register
        // with only id R1 gives id=R1 and null for the other seven.
        return "IncidentRegister{" + "id=" + id + ", nama=" + nama + ", phone=" + phone + ", serviceId=" + serviceId + ", kodeSymtoms=" + kodeSymtoms + ", customerSegment=" + customerSegment + ", email=" + email + ", deskripsi=" + deskripsi + '}';
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getKodeSymtoms() {
        return kodeSymtoms;
    }

    public void setKodeSymtoms(String kodeSymtoms) {
        this.kodeSymtoms = kodeSymtoms;
    }

    public String getCustomerSegment() {
        return customerSegment;
    }

    public void setCustomerSegment(String customerSegment) {
        this.customerSegment = customerSegment;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDeskripsi() {
        return deskripsi;
    }

    public void setDeskripsi(String deskripsi) {
        this.deskripsi = deskripsi;
    }
    
}
