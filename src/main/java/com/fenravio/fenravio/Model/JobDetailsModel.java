/*
 * Holds one job posting's fields as plain strings, filled either by the all-argument constructor
 * when the job details reply is parsed or field by field through the setters. Nothing is parsed or
 * checked, so counts, dates and flags stay as text exactly as the server sent them.
 */
package com.fenravio.fenravio.Model;

public class JobDetailsModel {
    private String id;
    private String jobTitle;
    /**
     * The vacancy count is kept as text, so callers must parse it before doing arithmetic.
     */
    private String noOfVacancy;
    private String slug;
    private String jobLocation;
    private String educationQualification;
    private String jobDescription;
    private String specificRequirement;
    /**
     * The end date is stored unparsed, in whatever format the reply uses.
     */
    private String vacancyEndDate;
    /**
     * The active flag is a string, not a boolean, so it has to be compared by its text value.
     */
    private String isActive;
    private String createdAt;

    /**
     * Leaves every field null until the setters run.
     */
    public JobDetailsModel() {
    }

    /**
     * The arguments follow the order of the keys read in JobDetailsRequestResponse, from id
     * through created_at. Every parameter is a String, so swapping two arguments would still
     * compile but would put values in the wrong fields.
     */
    public JobDetailsModel(String id, String jobTitle, String noOfVacancy, String slug, String jobLocation, String educationQualification, String jobDescription,
                           String specificRequirement, String vacancyEndDate, String isActive, String createdAt) {
        this.id = id;
        this.jobTitle = jobTitle;
        this.noOfVacancy = noOfVacancy;
        this.slug = slug;
        this.jobLocation = jobLocation;
        this.educationQualification = educationQualification;
        this.jobDescription = jobDescription;
        this.specificRequirement = specificRequirement;
        this.vacancyEndDate = vacancyEndDate;
        this.isActive = isActive;
        this.createdAt = createdAt;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getNoOfVacancy() {
        return noOfVacancy;
    }

    public void setNoOfVacancy(String noOfVacancy) {
        this.noOfVacancy = noOfVacancy;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getJobLocation() {
        return jobLocation;
    }

    public void setJobLocation(String jobLocation) {
        this.jobLocation = jobLocation;
    }

    public String getEducationQualification() {
        return educationQualification;
    }

    public void setEducationQualification(String educationQualification) {
        this.educationQualification = educationQualification;
    }

    public String getJobDescription() {
        return jobDescription;
    }

    public void setJobDescription(String jobDescription) {
        this.jobDescription = jobDescription;
    }

    public String getSpecificRequirement() {
        return specificRequirement;
    }

    public void setSpecificRequirement(String specificRequirement) {
        this.specificRequirement = specificRequirement;
    }

    public String getVacancyEndDate() {
        return vacancyEndDate;
    }

    public void setVacancyEndDate(String vacancyEndDate) {
        this.vacancyEndDate = vacancyEndDate;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
