/*
 * Holds shared SQL text and helper methods for the incident ticket flow. The SQL covers an insert
 * into app_fd_inc_request, a status update on app_fd_inc_register and an increment of the
 * 'counter' environment variable of telkomTicketSystem. The helpers build an HTML acknowledgement
 * around an incident number and format the next incident number from a counter value. They also
 * write the workgroup, email and incident number as workflow variables on an assignment's
 * activity. startProcess also sets status "open" and returns the id of the originating process.
 */
package id.co.valroza.poc.telkom.plugin.util;

import id.co.valroza.poc.telkom.plugin.model.IncidentRegister;
import id.co.valroza.poc.telkom.plugin.model.WorkGroup;

import java.sql.SQLException;

import org.joget.apps.app.service.AppService;
import org.joget.apps.app.service.AppUtil;
import org.joget.commons.util.LogUtil;
import org.joget.workflow.model.WorkflowAssignment;
import org.joget.workflow.model.service.WorkflowManager;

public class Utility {
    
    /**
     * Binding order: 1 id, 2 c_inc_number, 3 c_customer_segment, 4 c_phone, 5 c_service_id, 6
     * c_trouble_code, 7 c_customer_name, 8 c_deskripsi, 9 c_email, 10 c_zone_workgroup, 11
     * c_group_name. dateCreated comes from SYSDATE() and takes no parameter.
     */
    public static final String queryInsertRequest = ""
                    + "INSERT INTO app_fd_inc_request"
                    + " (\n"
                    + "  id, "
                    + "dateCreated, "
                    + "c_inc_number, "
                    + "c_customer_segment, \n"
                    + "  c_phone, "
                    + "c_service_id, "
                    + "c_trouble_code, \n"
                    + "  c_customer_name, "
                    + "c_deskripsi, "
                    + "c_email, "
                    + "c_zone_workgroup, "
                    + "c_group_name \n"
                    + ") \n"
                    + "VALUES "
                    + "\n  (?,SYSDATE(),?,?,?,?,?,?,?,?,?,?)";
    
    /**
     * Parameter 1 is the new status and parameter 2 is the register row id.
     */
    public static final String queryUpdateProcess = "Update app_fd_inc_register SET c_status = ? where id = ? ";
    
    /**
     * The increment is done inside the database, so the read and the write happen in one statement
     * rather than a separate select and update.
     */
    public static final String queryUpdateEnv = "UPDATE app_env_variable "
            +"SET VALUE = VALUE + 1 "
            + "WHERE id='counter'"
            + "AND appid = 'telkomTicketSystem'";

    /**
     * Returns a complete HTML page with incNumber inserted into a paragraph without escaping; null
     * prints as the text null.
     */
    public String emailContent(String incNumber){
        return "<!DOCTYPE html>\n" +
                    "<html>\n" +
                    "<head>\n" +
                    "<!-- HTML Codes by Quackit.com -->\n" +
                    "<title>\n" +
                    "</title>\n" +
                    "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n" +
                    "<style>\n" +
                    "body {background-color:#ffffff;background-repeat:no-repeat;background-position:top left;background-attachment:fixed;}\n" +
                    "h1{font-family:Arial, sans-serif;color:#000000;background-color:#ffffff;}\n" +
                    "p {font-family:Georgia, serif;font-size:14px;font-style:normal;font-weight:normal;color:#000000;background-color:#ffffff;}\n" +
                    "</style>\n" +
                    "</head>\n" +
                    "<body>\n" +
                    "<h1></h1>\n" +
                    "<p>Dear Pelanggan,</p>\n" +
                    "<p></p>\n" +
                    "<p>Terima kasih Pengajuan incident anda telah kami terima selanjutnya Tim kami akan segera memproses.</p>\n" +
                    "<p>berikut ini adalah nomor tiket Pengajuan anda : "+ incNumber +" </p>\n" +
                    "<p></p>\n" +
                    "<p>Terima Kasih,</p>\n" +
                    "<p>Opertional Tim Acme</p>\n" +
                    "</body>\n" +
                    "</html>" ;
     }
    
    
    /**
     * Parses the value, adds one and formats the result. For example, "INC%05d" with "41" gives
     * "INC00042". A null, blank or non-numeric value throws NumberFormatException, and
     * Integer.MAX_VALUE overflows to a negative number.
     */
    public static String generateIncidentNumber(String format, String value) {
        return String.format(format, Integer.parseInt(value) + 1);
    }
   
    /**
     * assignment, wg and inc must all be non-null. The record id is the origin process id that
     * appService maps from the assignment's process id. All four variables are written to the
     * assignment's current activity.
     */
    public String startProcess(WorkflowAssignment assignment, WorkGroup wg, String number, IncidentRegister inc) {
        AppService appService = (AppService) AppUtil.getApplicationContext().getBean("appService");
        WorkflowManager workflowManager = (WorkflowManager) AppUtil.getApplicationContext().getBean("workflowManager");
        LogUtil.info(" assignment.getProcessId() " , assignment.getProcessId());
        String  recordId = appService.getOriginProcessId(assignment.getProcessId());
        LogUtil.info(" startProcess_workgroup : " , wg.getGroupId());
        LogUtil.info(" startProcess_email : " , inc.getEmail());
        LogUtil.info(" startProcess_incidentNumber : " , number );
        LogUtil.info(" RECORD_ID : " ,  recordId );
        
        workflowManager.activityVariable(assignment.getActivityId(), "workgroup", wg.getGroupId());
        workflowManager.activityVariable(assignment.getActivityId(), "email", inc.getEmail());
        workflowManager.activityVariable(assignment.getActivityId(), "incidentNumber", number);
        workflowManager.activityVariable(assignment.getActivityId(), "status", "open");
        
        return recordId;
    }
    
     /**
      * Writes the same three variables as startProcess, without setting status or looking up the
      * record id.
      */
     public void saveWorkFlowVariable(WorkflowAssignment assignment, WorkGroup wg, String number, IncidentRegister inc) throws SQLException {
        
        WorkflowManager workflowManager = (WorkflowManager) AppUtil.getApplicationContext().getBean("workflowManager");
        LogUtil.info(" saveWorkFlowVariable_workgroup : " , wg.getGroupId());
        LogUtil.info(" saveWorkFlowVariable_email : " , inc.getEmail());
        LogUtil.info(" saveWorkFlowVariable_incidentNumber : " , number );
        workflowManager.activityVariable(assignment.getActivityId(), "workgroup", wg.getGroupId());
        workflowManager.activityVariable(assignment.getActivityId(), "email", inc.getEmail());
        workflowManager.activityVariable(assignment.getActivityId(), "incidentNumber", number);
        
    }
    
}
