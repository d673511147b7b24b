package im.qingtui.qbee.open.platform.third.token.model.dto;

import java.util.List;

/**
 * The user-info answer of the qbee server: {"id":"…","party":[{"employeeId":"…"}]}.
 */
public class UserInfoDTO {

    private String id;

    /**
     * A user whose party list is empty has no employeeId, and ExchangeTest shows the exchange then
     * refused with code 46001.
     */
    private List<Party> party;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<Party> getParty() {
        return this.party;
    }

    public void setParty(List<Party> party) {
        this.party = party;
    }

    /**
     * One party the user belongs to, as an employee.
     */
    public static class Party {

        private String employeeId;

        public String getEmployeeId() {
            return this.employeeId;
        }

        public void setEmployeeId(String employeeId) {
            this.employeeId = employeeId;
        }
    }
}
