/*
 * Numeric summary with turnover and per-person consumption as doubles and flow as an int. With no
 * annotations, Gson maps JSON keys to these field names as written, and unset values stay zero.
 */
package com.pelribex.system.boss.http.model;

public class Info {

    private double turnover;//营业额
    private int flow;//流水
    private double personConsume;//客单

    public void setTurnover(double turnover) {
        this.turnover = turnover;
    }

    public double getTurnover() {
        return turnover;
    }

    public void setFlow(int flow) {
        this.flow = flow;
    }

    public int getFlow() {
        return flow;
    }

    public void setPersonConsume(double personConsume) {
        this.personConsume = personConsume;
    }

    public double getPersonConsume() {
        return personConsume;
    }
}
