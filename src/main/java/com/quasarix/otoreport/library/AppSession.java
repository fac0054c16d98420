package com.quasarix.otoreport.library;

/**
 * The signed-in member: row 1 of the local table "user". A new AppSession is nobody, "" everywhere.
 */
public class AppSession {
    private String memberId = "", key = "", secondaryId = "", name = "", balance = "",
            commission = "", points = "", runningText = "", menuFilter = "", filterTag = "";

    public AppSession() {
    }

    public AppSession(String memberId, String key, String secondaryId, String name, String balance,
                      String commission, String points, String runningText, String menuFilter, String filterTag) {
        this.memberId = memberId;
        this.key = key;
        this.secondaryId = secondaryId;
        this.name = name;
        this.balance = balance;
        this.commission = commission;
        this.points = points;
        this.runningText = runningText;
        this.menuFilter = menuFilter;
        this.filterTag = filterTag;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getDeviceId() {
        return memberId;
    }

    /** The session key the member's request fields are encrypted with. */
    public String getKey() {
        return key;
    }

    public String getSecondaryId() {
        return secondaryId;
    }

    public String getName() {
        return name;
    }

    public String getBalance() {
        return balance;
    }

    public String getCommission() {
        return commission;
    }

    public String getPoints() {
        return points;
    }

    /** The running text ("flashnews") with its [idmember] [saldo] [komisi] [poin] [nama] placeholders. */
    public String getRunningText() {
        return runningText;
    }

    public String getBanner() {
        return runningText;
    }

    public String getMessageTemplate() {
        return runningText;
    }

    /** Pipe list of the menu codes hidden from this member: "303570|45494". */
    public String getMenuFilter() {
        return menuFilter;
    }

    public String getCode() {
        return menuFilter;
    }

    /** The member's tag, which hides the tiles whose filter names it: "PL" for "|PL|". */
    public String getFilterTag() {
        return filterTag;
    }

    public String getMenuCode() {
        return filterTag;
    }
}
