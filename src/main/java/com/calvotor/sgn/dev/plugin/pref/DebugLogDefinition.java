/*
 * Exposes one static debug flag through DebugLogDefinitionInterface: setDebug changes it for every
 * instance, and isDispDebug reads it back, false until set.
 */
package com.calvotor.sgn.dev.plugin.pref;

import com.calvotor.sgn.appmodulekit.debug.DebugLogDefinitionInterface;

public class DebugLogDefinition implements DebugLogDefinitionInterface
{
    public DebugLogDefinition(){}
    
    public static boolean s_isdebug = false;
    
    public static void    setDebug                (boolean p)  {   s_isdebug = p;                }
    
    @Override
    public boolean isDispDebug() {
        return this.s_isdebug;
    }


}
