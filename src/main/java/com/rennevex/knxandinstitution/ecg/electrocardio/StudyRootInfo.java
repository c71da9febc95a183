/*
 * Holds one record of study, patient, visit and registration values as 33 public fields, read and
 * written directly, through per-field set/get methods, or by position through getProperty and
 * setProperty. The positional pair and getPropertyCount share a fixed index order, 0 to 32, that
 * follows the field declaration order, so a caller can loop from 0 to getPropertyCount() - 1 to
 * copy or serialize every value. Three positions (8, 22 and 29) carry Calendar values and all
 * others carry String values, and setProperty casts each incoming Object to the type of its slot.
 * No method validates or converts a value; each just stores or returns the reference.
 */
package com.rennevex.knxandinstitution.ecg.electrocardio;

import java.util.Calendar;

/**
 * The class declares no constructor, so every field starts as null until it is set; the setters do
 * no extra work, so assigning the public fields directly has the same effect.
 */
public final class StudyRootInfo {
    /**
     * These are indexes 0 to 3 in getProperty and setProperty; any reordering of these
     * declarations must be matched in both switches and in getPropertyCount.
     */
    public String strStudyID;
    public String strOrderNO;
    public String strVisitID;
    public String strPatientClass;

    /**
     * These are indexes 4 to 21; every measurement here, including age, height, weight and blood
     * pressure, is kept as text with a separate unit string, so this class does no numeric parsing
     * or range check.
     */
    public String strPatientID;
    public String strPatientName;
    public String strPatientNameSpell;
    public String strSex;
    /**
     * This is index 8, the first of the three Calendar slots; setProperty casts its value to
     * Calendar, so passing a String at this index throws ClassCastException.
     */
    public Calendar dtDateOfBirth;
    public String strCompany;
    public String strMailingAddress;
    public String strZipCode;
    public String strPhoneNumber;
    public String strAge;
    public String strAgeUnit;
    public String strBodyHeight;
    public String strBodyHeightUnit;
    public String strBodyWeight;
    public String strBodyWeightUnit;
    public String strBPSystolic;
    public String strBPDiastolic;
    public String strBPUnit;

    /**
     * These are indexes 22 to 28, with the visit time at 22 as the second Calendar slot.
     */
    public Calendar dtVisitDateTime;
    public String strVisitDepartment;
    public String strArea;
    public String strWard;
    public String strSickBed;
    public String strOrderDepartment;
    public String strOrderPhysician;

    /**
     * These are indexes 29 to 32, with the registration time at 29 as the last Calendar slot.
     */
    public Calendar dtRegisterDateTime;
    public String strStudyDepartment;
    public String strStudyClass;
    public String strStudyItem;

    /**
     * Each setter stores the reference it receives, null included, with no trimming or checking;
     * the effect matches setProperty with the same index, e.g. setStrStudyID(v) equals
     * setProperty(0, v).
     */
    public void setStrStudyID(String value){
        strStudyID = value;
    }

    /**
     * Each getter returns the stored field and never reads its argument, so any value, null
     * included, can be passed; the result equals getProperty with the matching index.
     */
    public String getStrStudyID(String value){
        return strStudyID;
    }

    public void setStrOrderNO(String value){
        strOrderNO = value;
    }

    public String getStrOrderNO(String value){
        return strOrderNO;
    }

    public void setStrVisitID(String value){
        strVisitID = value;
    }

    public String getStrVisitID(String value){
        return strVisitID;
    }

    public void setStrPatientClass(String value){
        strPatientClass = value;
    }

    public String getStrPatientClass(String value){
        return strPatientClass;
    }

    public void setStrPatientID(String value){
        strPatientID = value;
    }

    public String getStrPatientID(String value){
        return strPatientID;
    }

    public void setStrPatientName(String value){
        strPatientName = value;
    }

    public String getStrPatientName(String value){
        return strPatientName;
    }

    public void setStrPatientNameSpell(String value){
        strPatientNameSpell = value;
    }

    public String getStrPatientNameSpell(String value){
        return strPatientNameSpell;
    }

    public void setStrSex(String value){
        strSex = value;
    }

    public String getStrSex(String value){
        return strSex;
    }

    public void setDtDateOfBirth(Calendar value){
        dtDateOfBirth = value;
    }

    /**
     * The returned Calendar is the stored instance itself, so changing it through the caller also
     * changes this record.
     */
    public Calendar getDtDateOfBirth(Calendar value){
        return dtDateOfBirth;
    }

    public void setStrCompany(String value){
        strCompany = value;
    }

    public String getStrCompany(String value){
        return strCompany;
    }

    public void setStrMailingAddress(String value){
        strMailingAddress = value;
    }

    public String getStrMailingAddress(String value){
        return strMailingAddress;
    }

    public void setStrZipCode(String value){
        strZipCode = value;
    }

    public String getStrZipCode(String value){
        return strZipCode;
    }

    public void setStrPhoneNumber(String value){
        strPhoneNumber = value;
    }

    public String getStrPhoneNumber(String value){
        return strPhoneNumber;
    }

    public void setStrAge(String value){
        strAge = value;
    }

    public String getStrAge(String value){
        return strAge;
    }

    public void setStrAgeUnit(String value){
        strAgeUnit = value;
    }

    public String getStrAgeUnit(String value){
        return strAgeUnit;
    }

    public void setStrBodyHeight(String value){
        strBodyHeight = value;
    }

    public String getStrBodyHeight(String value){
        return strBodyHeight;
    }

    public void setStrBodyHeightUnit(String value){
        strBodyHeightUnit = value;
    }

    public String getStrBodyHeightUnit(String value){
        return strBodyHeightUnit;
    }

    public void setStrBodyWeight(String value){
        strBodyWeight = value;
    }

    public String getStrBodyWeight(String value){
        return strBodyWeight;
    }

    public void setStrBodyWeightUnit(String value){
        strBodyWeightUnit = value;
    }

    public String getStrBodyWeightUnit(String value){
        return strBodyWeightUnit;
    }

    public void setStrBPSystolic(String value){
        strBPSystolic = value;
    }

    public String getStrBPSystolic(String value){
        return strBPSystolic;
    }

    public void setStrBPDiastolic(String value){
        strBPDiastolic = value;
    }

    public String getStrBPDiastolic(String value){
        return strBPDiastolic;
    }

    public void setStrBPUnit(String value){
        strBPUnit = value;
    }

    public String getStrBPUnit(String value){
        return strBPUnit;
    }

    public void setDtVisitDateTime(Calendar value){
        dtVisitDateTime = value;
    }

    public Calendar getDtVisitDateTime(Calendar value){
        return dtVisitDateTime;
    }

    public void setStrVisitDepartment(String value){
        strVisitDepartment = value;
    }

    public String getStrVisitDepartment(String value){
        return strVisitDepartment;
    }

    public void setStrArea(String value){
        strArea = value;
    }

    public String getStrArea(String value){
        return strArea;
    }

    public void setStrWard(String value){
        strWard = value;
    }

    public String getStrWard(String value){
        return strWard;
    }

    public void setStrSickBed(String value){
        strSickBed = value;
    }

    public String getStrSickBed(String value){
        return strSickBed;
    }

    public void setStrOrderDepartment(String value){
        strOrderDepartment = value;
    }

    public String getStrOrderDepartment(String value){
        return strOrderDepartment;
    }

    public void setStrOrderPhysician(String value){
        strOrderPhysician = value;
    }

    public String getStrOrderPhysician(String value){
        return strOrderPhysician;
    }

    public void setDtRegisterDateTime(Calendar value){
        dtRegisterDateTime = value;
    }

    public Calendar getDtRegisterDateTime(Calendar value){
        return dtRegisterDateTime;
    }

    public void setStrStudyDepartment(String value){
        strStudyDepartment = value;
    }

    public String getStrStudyDepartment(String value){
        return strStudyDepartment;
    }

    public void setStrStudyClass(String value){
        strStudyClass = value;
    }

    public String getStrStudyClass(String value){
        return strStudyClass;
    }

    public void setStrStudyItem(String value){
        strStudyItem = value;
    }

    public String getStrStudyItem(String value){
        return strStudyItem;
    }

    /**
     * Maps a position to its field through a fixed switch; for example getProperty(8) returns the
     * date-of-birth Calendar and getProperty(5) the patient name String. The result is typed
     * Object, so callers must cast it by slot: Calendar for 8, 22 and 29, and String for every
     * other index.
     */
    public Object getProperty(int index) {
        switch(index)
        {
            case 0:
                return strStudyID;
            case 1:
                return strOrderNO;
            case 2:
                return strVisitID;
            case 3:
                return strPatientClass;
            case 4:
                return strPatientID;
            case 5:
                return strPatientName;
            case 6:
                return strPatientNameSpell;
            case 7:
                return strSex;
            case 8:
                return dtDateOfBirth;
            case 9:
                return strCompany;
            case 10:
                return strMailingAddress;
            case 11:
                return strZipCode;
            case 12:
                return strPhoneNumber;
            case 13:
                return strAge;
            case 14:
                return strAgeUnit;
            case 15:
                return strBodyHeight;
            case 16:
                return strBodyHeightUnit;
            case 17:
                return strBodyWeight;
            case 18:
                return strBodyWeightUnit;
            case 19:
                return strBPSystolic;
            case 20:
                return strBPDiastolic;
            case 21:
                return strBPUnit;
            case 22:
                return dtVisitDateTime;
            case 23:
                return strVisitDepartment;
            case 24:
                return strArea;
            case 25:
                return strWard;
            case 26:
                return strSickBed;
            case 27:
                return strOrderDepartment;
            case 28:
                return strOrderPhysician;
            case 29:
                return dtRegisterDateTime;
            case 30:
                return strStudyDepartment;
            case 31:
                return strStudyClass;
            case 32:
                return strStudyItem;
            // Any index outside 0 to 32, such as -1 or 33, yields null, which cannot be told apart
            // from a field that is simply unset.
            default:
                return null;
        }
    }
    /**
     * Writes by the same positions as getProperty, so setProperty(i, getProperty(i)) leaves a
     * record unchanged for every i from 0 to 32. Each case casts the value to its slot type: null
     * passes any cast and clears the field, while a value of the wrong type, such as a String at
     * index 22, throws ClassCastException before anything is stored.
     */
    public void setProperty(int index, Object value) {
        switch(index)
        {
            case 0:
                strStudyID = (String) value;
                break;
            case 1:
                strOrderNO = (String) value;
                break;
            case 2:
                strVisitID = (String) value;
                break;
            case 3:
                strPatientClass = (String) value;
                break;
            case 4:
                strPatientID = (String) value;
                break;
            case 5:
                strPatientName = (String) value;
                break;
            case 6:
                strPatientNameSpell = (String) value;
                break;
            case 7:
                strSex = (String) value;
                break;
            case 8:
                // Index 8 is a Calendar slot, so this cast differs from its String neighbours; the
                // same applies at 22 and 29.
                dtDateOfBirth = (Calendar) value;
                break;
            case 9:
                strCompany = (String) value;
                break;
            case 10:
                strMailingAddress = (String) value;
                break;
            case 11:
                strZipCode = (String) value;
                break;
            case 12:
                strPhoneNumber = (String) value;
                break;
            case 13:
                strAge = (String) value;
                break;
            case 14:
                strAgeUnit = (String) value;
                break;
            case 15:
                strBodyHeight = (String) value;
                break;
            case 16:
                strBodyHeightUnit = (String) value;
                break;
            case 17:
                strBodyWeight = (String) value;
                break;
            case 18:
                strBodyWeightUnit = (String) value;
                break;
            case 19:
                strBPSystolic = (String) value;
                break;
            case 20:
                strBPDiastolic = (String) value;
                break;
            case 21:
                strBPUnit = (String) value;
                break;
            case 22:
                dtVisitDateTime = (Calendar) value;
                break;
            case 23:
                strVisitDepartment = (String) value;
                break;
            case 24:
                strArea = (String) value;
                break;
            case 25:
                strWard = (String) value;
                break;
            case 26:
                strSickBed = (String) value;
                break;
            case 27:
                strOrderDepartment = (String) value;
                break;
            case 28:
                strOrderPhysician = (String) value;
                break;
            case 29:
                dtRegisterDateTime = (Calendar) value;
                break;
            case 30:
                strStudyDepartment = (String) value;
                break;
            case 31:
                strStudyClass = (String) value;
                break;
            case 32:
                strStudyItem = (String) value;
                break;
            // Out-of-range indexes are ignored silently, so a write to 33 changes nothing and
            // raises no error.
            default:
                break;
        }
    }

    /**
     * Must equal the number of switch cases, where indexes 0 to 32 give 33. Adding a field without
     * raising this count leaves it unreachable by index-based loops, and raising the count without
     * adding cases makes the extra index read null and ignore writes.
     */
    public int getPropertyCount() {
        return 33;
    }
}
