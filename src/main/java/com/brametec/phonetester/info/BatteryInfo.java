/*
 * Battery readings are stored here as display-ready text, in a mutable bean with no logic of its
 * own. Each getter returns exactly what its setter last stored, and a field stays null until it is
 * set.
 */
package com.brametec.phonetester.info;

/**
 * Battery values that BatteryMonitor reads: level, capacity, technology, status,
 * power source, voltage, temperature, health and uptime.
 */
public class BatteryInfo {
    /**
     * Every value, numeric ones such as level, voltage and temperature included, is kept as a
     * String. Units and formatting are therefore whatever the caller wrote, and nothing here
     * parses or checks them.
     */
    private String capacity;
    private String uptime;
    private String status;
    private String powerSource;
    private String health;
    /**
     * This is text, not a number, so any sorting or arithmetic on it must parse it first.
     */
    private String level;
    private String voltage;
    private String temperature;
    private String technology;

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public String getUptime() {
        return uptime;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPowerSource() {
        return powerSource;
    }

    public void setPowerSource(String powerSource) {
        this.powerSource = powerSource;
    }

    public String getHealth() {
        return health;
    }

    public void setHealth(String health) {
        this.health = health;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getVoltage() {
        return voltage;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getTechnology() {
        return technology;
    }

    public void setTechnology(String technology) {
        this.technology = technology;
    }
}
