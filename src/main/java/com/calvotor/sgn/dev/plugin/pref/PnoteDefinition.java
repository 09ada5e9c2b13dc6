/*
 * Supplies PnoteDefinitionInterface settings from static fields: application ID, API version, base
 * URL, secret key and sender ID, plus a default GUID. Static setters change them for the whole
 * process and the instance getters read them back, so values must be set before a consumer calls
 * the getters.
 */
package com.calvotor.sgn.dev.plugin.pref;

import com.calvotor.sgn.appmodulekit.pnote.PnoteDefinitionInterface;

public class PnoteDefinition implements PnoteDefinitionInterface{
    
    public PnoteDefinition(){}
    
    private static String s_def_guid = "";
    private static String s_app_id = "";
    /**
     * API version and base URL start with non-empty defaults; the other fields stay empty until
     * their setters run.
     */
    private static String s_api_version = "1.7.0";
    private static String s_sender_id = "";
    private static String s_base_url = "https://api-pnote.noahapps.jp/";
    private static String s_secret_key = "";



    public static void setAappid        (String p)  {   s_app_id = p;           }
    public static void setApiversion    (String p)  {   s_api_version = p;      }
    public static void setBaseurl       (String p)  {   s_base_url = p;         }
    public static void setDefguid       (String p)  {   s_def_guid = p;         }
    public static void setSecretkey     (String p)  {   s_secret_key = p;       }
    public static void setSenderid      (String p)  {   s_sender_id = p;        }

    @Override
    public String getAPIVersion(){
       return this.s_api_version;
    }

    @Override
    public String getAppID(){
        return this.s_app_id;
    }

    @Override
    public String getBaseURL(){
        return this.s_base_url;
    }

    @Override
    public String getSecretKey(){
        return this.s_secret_key;
    }

    @Override
    public String getSenderID() {
        return this.s_sender_id;
    }
}
