/*
 * Holds storage access credentials and an upload target: an access key id, a key secret and a
 * security token, plus the endpoint, bucket and folder. The three credential fields are used
 * together as one set, and the last three say where files go. The object does no validation and
 * tracks no expiry.
 */
package com.garmeto.garmeto.domain;

public class STSInfoData {
    /**
     * Key id, secret and token belong together; take all three from the same reply rather than
     * mixing values from different replies.
     */
    private String accessKeyId;
    /**
     * A secret value; toString is not overridden, so only this getter exposes it, and it should
     * not be logged.
     */
    private String accessKeySecret;
    private String securityToken;
    /**
     * OSS endpoint.
     */
    private String domain;
    /**
     * Bucket name within the endpoint; no check is done here.
     */
    private String bucket;
    /**
     * Folder name within the bucket; no separator handling is done here, so joining it with a file
     * name is the caller's job.
     */
    private String folder;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }
}
