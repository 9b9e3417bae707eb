/*
 * Serializable holder for a device configuration: three int fields and eleven lists, all public.
 * Its accessors only read or assign those fields and do no checks or copying.
 */
package com.app.owon.wholeallyVideo.model;

import java.io.Serializable;
import java.util.List;

import owon.sdk.entity.BaseBean;

public class DeviceConfig extends BaseBean implements Serializable {
    /**
     * There is a setter but no getter for this field, so it is read through the public field;
     * count is handled the same way.
     */
    public int status;
    public int mode;
    public int count;
    /**
     * The list setters store the caller's list object itself. Later changes the caller makes to
     * that list show through this object, and each list stays null until it is set.
     */
    public List<Long> ids;
    public List<String> names;
    public List<String> paths;
    public List<String> tags;
    public List<Long> sizes;
    public List<Long> times;
    public List<Integer> codes;
    public List<Integer> flags;
    /**
     * groups, labels and ranges are lists of lists, and their inner lists are kept exactly as the
     * caller built them.
     */
    public List<List<Integer>> groups;
    public List<List<String>> labels;
    public List<List<Integer>> ranges;

    public void setStatus(int status){
        this.status = status;
    }

    public int getMode(){
        return mode;
    }

    public void setMode(int mode){
        this.mode = mode;
    }

    public void setCount(int count){
        this.count = count;
    }

    public List<Long> getIds(){
        return ids;
    }

    public void setIds(List<Long> list){
        ids = list;
    }

    public List<String> getNames(){
        return names;
    }

    public void setNames(List<String> list){
        names = list;
    }

    public List<String> getPaths(){
        return paths;
    }

    public void setPaths(List<String> list){
        paths = list;
    }

    public List<String> getTags(){
        return tags;
    }

    public void setTags(List<String> list){
        tags = list;
    }

    public List<Long> getSizes(){
        return sizes;
    }

    public void setSizes(List<Long> list){
        sizes = list;
    }

    public List<Long> getTimes(){
        return times;
    }

    public void setTimes(List<Long> list){
        times = list;
    }

    public List<Integer> getCodes(){
        return codes;
    }

    public void setCodes(List<Integer> list){
        codes = list;
    }

    public List<Integer> getFlags(){
        return flags;
    }

    public void setFlags(List<Integer> list){
        flags = list;
    }

    public List<List<Integer>> getGroups(){
        return groups;
    }

    public void setGroups(List<List<Integer>> list){
        groups = list;
    }

    public List<List<String>> getLabels(){
        return labels;
    }

    public void setLabels(List<List<String>> list){
        labels = list;
    }

    public List<List<Integer>> getRanges(){
        return ranges;
    }

    public void setRanges(List<List<Integer>> list){
        ranges = list;
    }
}
