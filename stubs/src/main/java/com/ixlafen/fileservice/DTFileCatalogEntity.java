/*
 * Stand-in: the file service's catalog entity (a project, task specialty and task
 * with the files saved into it); only the properties the callers use.
 */
package com.ixlafen.fileservice;

import java.io.Serializable;
import java.util.Set;

public class DTFileCatalogEntity implements Serializable {
    static final long serialVersionUID = 1L;
    private String clogDeptCode;
    private Short clogLever;
    private Long clogProjId;
    private Short clogSpecType;
    private Long clogTaskId;
    private Long clogTaskSpecId;
    private Short clogType;
    private Set<DTFileEntity> dtFileEntity;

    public void setClogDeptCode(String clogDeptCode) {
        this.clogDeptCode = clogDeptCode;
    }

    public void setClogLever(Short clogLever) {
        this.clogLever = clogLever;
    }

    public Long getClogProjId() {
        return clogProjId;
    }

    public void setClogProjId(Long clogProjId) {
        this.clogProjId = clogProjId;
    }

    public Short getClogSpecType() {
        return clogSpecType;
    }

    public void setClogSpecType(Short clogSpecType) {
        this.clogSpecType = clogSpecType;
    }

    public Long getClogTaskId() {
        return clogTaskId;
    }

    public void setClogTaskId(Long clogTaskId) {
        this.clogTaskId = clogTaskId;
    }

    public Long getClogTaskSpecId() {
        return clogTaskSpecId;
    }

    public void setClogTaskSpecId(Long clogTaskSpecId) {
        this.clogTaskSpecId = clogTaskSpecId;
    }

    public void setClogType(Short clogType) {
        this.clogType = clogType;
    }

    public Set<DTFileEntity> getDtFileEntity() {
        return dtFileEntity;
    }

    public void setDtFileEntity(Set<DTFileEntity> dtFileEntity) {
        this.dtFileEntity = dtFileEntity;
    }
}
