/*
 * A plain mutable bean holding a zone's name, zone code and service id as strings, with a getter
 * and setter for each and a toString listing all three. Nothing is validated, so any field may be
 * null.
 */
package id.co.valroza.poc.telkom.plugin.model;

public class WorkZone {
    
    private String name;
    private String codeZone;
    private String serviceId;

    @Override
    public String toString() {
        return "WorkZone{" + "name=" + name + ", codeZone=" + codeZone + ", serviceId=" + serviceId + '}';
    }
    
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCodeZone() {
        return codeZone;
    }

    public void setCodeZone(String codeZone) {
        this.codeZone = codeZone;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    
}
