/*
 * Holds four strings for one job row, set once and only read back. postDate comes from
 * "vacancy_end_date" in the category job list but from "created_at" in the hot jobs request, so
 * what it means depends on the source.
 */
package com.fenravio.fenravio.Model;

/**
 * One job as a card shows it: id, title, company name (or job type) and a date.
 */
public class JobsListModel {
    private String jobId;
    private String jobTitle;
    private String companyName;
    private String postDate;

    public JobsListModel(String jobId, String jobTitle, String companyName, String postDate) {
        this.jobId = jobId;
        this.jobTitle = jobTitle;
        this.companyName = companyName;
        this.postDate = postDate;
    }

    public String getJobId() {
        return jobId;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getPostDate() {
        return postDate;
    }
}
