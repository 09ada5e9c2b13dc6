/*
 * Holds a custom scheme string, its delimiter and a preferences key in static fields that the
 * static setters change. The instance getters required by AtomDefinitionInterface read those same
 * statics, so every instance reports the last values set anywhere in the process.
 */
package com.calvotor.sgn.dev.plugin.pref;

import com.calvotor.sgn.appmodulekit.atom.AtomDefinitionInterface;

public class AtomDefinition implements AtomDefinitionInterface
{

    public AtomDefinition(){}
    /**
     * These starting values are returned until the matching setter runs.
     */
    private static String s_custom_scheme = "";
    private static String s_prefs_key_custom_scheme = "AtomScheme";
    private static String s_custom_scheme_delimiter = ";";

    public static void    setCustomScheme         (String p)  {   s_custom_scheme = p;                }
    public static void    setCustomSchemeDelimiter(String p)  {   s_custom_scheme_delimiter = p;       }
    public static void    setPrefsKeyCustomScheme (String p)  {   s_prefs_key_custom_scheme = p;       }

    public String getCustomScheme(){
        return this.s_custom_scheme;
    }

    public String getCustomSchemeDelimiter(){
        return this.s_custom_scheme_delimiter;
    }

    public String getPrefsKeyCustomScheme(){
        return this.s_prefs_key_custom_scheme;
    }
}
