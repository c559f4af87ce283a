/*
 * Runs one pass of incident-ticket creation as a Joget application plugin. It loads the oldest
 * register row with the configured status and claims it by setting its status to "process". It
 * then looks up the row's work zone, work group and customer segment, builds an incident number
 * and starts a workflow process. Finally it inserts the request and marks the row done through the
 * DAO. The fields hold per-run state and are overwritten at the start of every execute call.
 */
package id.co.valroza.poc.telkom;

import id.co.valroza.poc.telkom.dao.DaoJobCreateIncidentImpl;
import id.co.valroza.poc.telkom.plugin.model.CustomerSegment;
import id.co.valroza.poc.telkom.plugin.model.IncidentRegister;
import id.co.valroza.poc.telkom.plugin.model.WorkGroup;
import id.co.valroza.poc.telkom.plugin.model.WorkZone;
import id.co.valroza.poc.telkom.plugin.util.Utility;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.joget.apps.app.service.AppUtil;
import org.joget.commons.util.LogUtil;
import org.joget.plugin.base.DefaultApplicationPlugin;
import org.joget.workflow.model.WorkflowAssignment;

public class JobCreateTicketIncident extends DefaultApplicationPlugin {

    public DaoJobCreateIncidentImpl dao;
    private String status;
    private String limit;
    private String format;
	private String value;
    private List<IncidentRegister> list;
    private WorkZone workzone;
    private WorkGroup workGroup;
    private CustomerSegment customerSegment;

    @Override
    public Object execute(Map map) {
        // Plugin properties are read again on every run, so configuration changes apply from the
        // next execution; formatNumber and counter are the only inputs to the incident number.
        status = getPropertyString("status");
        limit = getPropertyString("limit");
        format = getPropertyString("formatNumber");
	    value = getPropertyString("counter");
        dao = new DaoJobCreateIncidentImpl();
        list = new ArrayList<>();
        workzone = new WorkZone();
        workGroup = new WorkGroup();
        customerSegment = new CustomerSegment();
        Utility utility = new Utility();
        // The DAO query is fixed to LIMIT 1, so each run handles at most one register row, the
        // oldest one carrying the configured status.
        list = dao.listIncidentStatusNew(status, limit);

        if (list == null || list.isEmpty()) {
            LogUtil.info(getClass().getName(), " Jumlah Data Nya : " + list.size());
            list = new ArrayList<>();

        } else {
            LogUtil.info(getClass().getName(), " Jumlah Data Nya : " + list.size());
            for (IncidentRegister inc : list) {
                // updateProcess sets the row to "process" in its own committed transaction and
                // returns false only when the update throws; only then is the row skipped for this
                // run.
                try {
                    //get 1 Data untuk di update 
                    if (dao.updateProcess(inc, "process")) {
                        //Start Process Function
                        LogUtil.info(" START JOB : ", inc.toString());
                        if(list.size() > 0){
                            // The zone must be resolved first because findWorkGroup matches on the
                            // zone's code; if no zone row exists, the group lookup receives a null
                            // zone code and returns an empty WorkGroup.
                            workzone = dao.findWorkzone(inc);
                            workGroup = dao.findWorkGroup(inc, workzone);
                            customerSegment = dao.findCustomerSegment(inc);
                            // The incident number is built from the configured format and counter
                            // values; runProcess increments the stored counter in the same
                            // transaction that inserts the ticket.
                            String incidentNumber = Utility.generateIncidentNumber(format,value);
                            // The workflowAssignment entry comes from the map the plugin runner
                            // passes in; startProcess returns the record id, which runProcess uses
                            // as the primary key of the new request row.
                            WorkflowAssignment workflowAssignment = (WorkflowAssignment) map.get("workflowAssignment");
                            //Start Process 
                            String recordId = utility.startProcess(workflowAssignment,workGroup,incidentNumber, inc);
                            LogUtil.info(getClass().getName(), " recordId : " + recordId);
                            //Insert Tiket Ksdp / TT dan Update Status
                            if (dao.runProcess(inc,workGroup, customerSegment, incidentNumber, recordId)) {
                                //Success
                                LogUtil.info(" END JOB ", inc.toString());                                    
                            } else {
                                //Failed
                                dao.updateProcess(inc, "failed");
                                
                            }
                        }
                       
                    }

                } catch (SQLException ex) {
                    // Reached when a connection, commit or rollback throws inside updateProcess or
                    // runProcess; the error is logged and the loop moves on, so the row may stay
                    // in "process".
                    Logger.getLogger(JobCreateTicketIncident.class.getName()).log(Level.SEVERE, null, ex);
                }

            }
            list = new ArrayList<>();
        }
        return null;
    }

    @Override
    public String getName() {
        return "POC - JobCreateTicketIncident ";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public String getDescription() {
        return "POC - JobCreateTicketIncident ";
    }

    @Override
    public String getLabel() {
        return "POC - JobCreateTicketIncident ";
    }

    @Override
    public String getClassName() {
        return this.getClass().getName();
    }

    @Override
    public String getPropertyOptions() {
        return AppUtil.readPluginResource(getClassName(), "properties/job.json", null, true, null);
    }

}
