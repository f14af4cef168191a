/*
 * Holds one source for a chart merge: either a URL with its base URL, or inline content, plus a
 * title and hidden, cached and read-only flags. Nothing changes after construction, and getters
 * read the values.
 */
package com.IXVADOR.viewer.c;

public class VlxSource
{
    private final String content;
    
    private String title = "";
    private String baseUrl = "";
    private String url = "";
    private boolean readOnly = false;
    private boolean hidden = false;
    private boolean cached = false;
    
    public VlxSource(final String url, final String baseUrl, final String title, boolean hidden, boolean cached, boolean readOnly, final String vlxContent)
    {
        // Rejects a non-blank URL combined with non-null content; a null or blank URL with null
        // content passes, so neither has to be set.
        if (null != url && url.trim().length() > 0 && null != vlxContent)
        {
            throw new IllegalArgumentException("Only one of strURL and vlxContent can be set.");
        }
        
        this.hidden = hidden;
        this.cached = cached;
        // The arguments replace the empty-string defaults, so title, baseUrl and url may end up
        // null.
        this.title = title;
        this.baseUrl = baseUrl;
        this.url = url;
        this.readOnly = readOnly;
        this.content = vlxContent;
    }
    
    public String getTitle()
    {
        return this.title;
    }
    
    public boolean isCached()
    {
        return this.cached;
    }
    
    public boolean isHidden()
    {
        return this.hidden;
    }
    
    public String getBaseUrl()
    {
        return this.baseUrl;
    }
    
    public String getUrl()
    {
        return this.url;
    }
    
    public boolean isReadOnly()
    {
        return this.readOnly;
    }
    
    public String getContent()
    {
        return this.content;
    }
}
