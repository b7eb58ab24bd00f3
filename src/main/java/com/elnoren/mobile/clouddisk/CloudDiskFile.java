/*
 * A read-only Serializable model of a cloud file, parsed from the server, with getters only.
 * getSize returns the text as received, so a caller must parse it before doing arithmetic, and
 * getDownPath is the address the file downloads from.
 */
package com.elnoren.mobile.clouddisk;

import java.io.Serializable;

/**
 * A file of the cloud disk as the server describes it; the size is a byte count held as text.
 */
public class CloudDiskFile implements Serializable {

    private String id;
    private String name;
    /**
     * Text rather than a number, such as "1024".
     */
    private String size;
    private String suffix;
    private String icon;
    private String downPath;
    private String author;
    private String authorUID;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getIcon() {
        return icon;
    }

    public String getDownPath() {
        return downPath;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthorUID() {
        return authorUID;
    }
}
