/*
 * Carries one company's values as strings set one at a time; nothing here parses, checks or
 * formats them, and a setter given null stores null.
 */
package com.telrerel.model;

/**
 * One LinkedIn company row. Every field starts as an empty string.
 */
public class LinkedInModel {
    private String name = "";
    /**
     * Stored as given, with no trimming or length limit applied here.
     */
    private String description = "";
    /**
     * A text field, so an empty string means never set rather than zero; a reader that needs a
     * number must parse it, as with foundedYear.
     */
    private String numFollowers = "";
    private String websiteUrl = "";
    private String foundedYear = "";
    private String logoUrl = "";
    /**
     * Stored as one string; nothing here splits or interprets it.
     */
    private String employeeCountRange = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNumFollowers() {
        return numFollowers;
    }

    public void setNumFollowers(String numFollowers) {
        this.numFollowers = numFollowers;
    }

    public String getWebsiteUrl() {
        return websiteUrl;
    }

    public void setWebsiteUrl(String websiteUrl) {
        this.websiteUrl = websiteUrl;
    }

    public String getFoundedYear() {
        return foundedYear;
    }

    public void setFoundedYear(String foundedYear) {
        this.foundedYear = foundedYear;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getEmployeeCountRange() {
        return employeeCountRange;
    }

    public void setEmployeeCountRange(String employeeCountRange) {
        this.employeeCountRange = employeeCountRange;
    }
}
