/*
 * Holds one app's push registration: app id, uid, certificate, package name, the broadcast action
 * and class that receive callbacks, tags and extra data. The fields are public and also have plain
 * setters and getters. Tags are kept as a single comma-separated string. mergeTags and delTags
 * edit that string in place, and delTags sets it to null once no tag is left.
 */
package com.evtanix.android.pushservice;

import com.evtanix.android.common.logging.Logcat;

import java.util.Arrays;
import java.util.List;

public class Client {
    
    /**
     * 日志标签
     */
    private static final String TAG = "Client";
    
    /**
     * 客户申请的 AppId
     */
    public String appId = null;

    /**
     * 客户的 用户ID
     */
    public String uid = null;
    
    /**
     * 客户的 证书信息
     */
    public String cert = null;
    
    /**
     * 客户的 PackageName
     */
    public String packageName = null;
    
    /**
     * 客户接收推送系统推送过来的消息的广播的 Action
     */
    public String messageReceiverAction = null;
    
    /**
     * 客户接收推送系统推送过来的消息的广播的 全类名
     */
    public String messageReceiverName = null;

    /**
     * 客户的 标签信息
     */
    public String tags = null;

    /**
     * 客户的 额外信息
     */
    public String extra = null;
    
    public void setUid(String uid)
    {
        this.uid = uid;
    }

    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }

    public void setMessageReceiverAction(String messageReceiverAction)
    {
        this.messageReceiverAction = messageReceiverAction;
    }

    public void setMessageReceiverName(String messageReceiverName)
    {
        this.messageReceiverName = messageReceiverName;
    }

    public void setTags(String tags)
    {
        this.tags = tags;
    }

    public void setExtra(String extra)
    {
        this.extra = extra;
    }
    
    public void setAppId(String appId)
    {
        this.appId = appId;
    }
    
    public void setCert(String cert)
    {
        this.cert = cert;
    }
    
    /**
     * Adds one tag unless it is null, contains a space or is already present; the argument is
     * compared whole against each stored entry. Example: tags "abc" plus "12" gives "abc,12",
     * while plus "abc" it stays "abc". With tags null, "12" becomes the whole list.
     */
    public void mergeTags(String tags)
    {
        boolean flag = false;
        // This block needs an existing list. The null-list case is left to the second check, which
        // cannot also fire because this block never leaves tags null.
        if((this.tags != null) && (tags != null)&&(!tags.contains(" ")))
        {
            String[] tag = this.tags.split(",");
            for(String s : tag)
            {
               if(tags.equals(s))
               {
                   flag = true;
               }
            }

            if(!flag)
            {
                StringBuffer sb = new StringBuffer(this.tags);
                sb.append(",").append(tags);
                this.tags = sb.toString();
            }
           
        }
        // A tag holding a space is dropped here too, so a space-containing argument never changes
        // the list.
        if((this.tags == null) && (tags != null)&&(!tags.contains(" ")))
        {
            this.tags = tags;
        }
    }
    
    public String getUid()
    {
        return uid;
    }
    
    public String getExtra()
    {
        return extra;
    }
    
    public String getTags()
    {
        return tags;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public String getMessageReceiverAction()
    {
        return messageReceiverAction;
    }
    
    public String getMessageReceiverName()
    {
        return messageReceiverName;
    }
    
    public String getAppId()
    {
        return appId;
    }
    
    public String getCert()
    {
        return cert;
    }
    
    /**
     * Removes every stored tag named in the comma-separated argument. Example: tags "abc,12,7"
     * minus "12,34212" gives "abc,7"; names that are not stored are ignored. Removing every tag
     * leaves null, and nothing changes when either side is null.
     */
    public void delTags(String tag)
    {
        Logcat.d(TAG, "删除前的tag : "+this.tags);
        Logcat.d(TAG, "要删除的tag : "+tag);
        if((this.tags != null) && (tag != null))
        {
            List<String> deleted = Arrays.asList(tag.split(","));
            StringBuffer sb = new StringBuffer();
            String[] tags = this.tags.split(",");
            if((tags != null)&&(tags.length>1))
            {
                int length = tags.length;
                for(int i=0;i<length;i++)
                {
                    if(!deleted.contains(tags[i]))
                    {
                        sb.append(tags[i]).append(",");
                    }
                }
                // Each kept tag adds at least one character plus a comma, so any kept tag makes
                // the length exceed one; the substring then cuts the trailing comma.
                if(sb.length()>1)
                {
                    this.tags = sb.substring(0, sb.length()-1);
                }
                else
                {
                    this.tags = null;
                }
            }
            else if((tags != null)&&(tags.length==1))
            {
                if(deleted.contains(tags[0]))
                {
                    this.tags = null;
                }
            }
        }
        Logcat.d(TAG, "删除后的tag : "+this.tags);
    }
}
