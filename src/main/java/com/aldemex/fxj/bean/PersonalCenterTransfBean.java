/*
 * Carries a city id, an agent id and an agent type as Strings through one constructor, with a
 * getter and setter for each.
 */
package com.aldemex.fxj.bean;

public class PersonalCenterTransfBean {
    /**
     * This is the only constructor, so every instance is built with all three values passed in,
     * though any of them may be null.
     */
    public PersonalCenterTransfBean(String cityId, String agentId, String agentType) {
        this.cityId = cityId;
        this.AgentId = agentId;
        this.agentType = agentType;
    }

    private String cityId;
    private String AgentId;
    private String agentType;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getAgentId() {
        return AgentId;
    }

    public void setAgentId(String agentId) {
        this.AgentId = agentId;
    }

    public String getAgentType() {
        return agentType;
    }

    public void setAgentType(String agentType) {
        this.agentType = agentType;
    }
}
