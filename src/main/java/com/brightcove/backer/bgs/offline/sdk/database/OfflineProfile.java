package com.brightcove.backer.bgs.offline.sdk.database;

/**
 * The profile whose downloads the offline database hands out: its id, its account id and a name.
 */
public class OfflineProfile {
    /**
     * The fields start empty rather than null, so newItem stores empty strings for a profile that
     * was never set up.
     */
    private String id = "";
    private String accountId = "";
    private String name = "";

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getAccountId() { return accountId; }
    public void setAccountId(String accountId) { this.accountId = accountId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
