/*
 * Holds one online-form request as a flat set of mutable properties and lets Android pass it
 * between components as a Parcelable. The parcel constructor reads values back in the exact order
 * writeToParcel writes them, and the CREATOR companion calls that constructor when the system
 * rebuilds an instance. Nested lists and objects are handed to the Parcelable code of
 * OFPaymentTransaction, VoteModel and the category models. A field added to one side must be added
 * at the same position on the other, or every later read picks up the wrong bytes.
 */
package com.talvevan.view.onlineform.model

import android.os.Parcel
import android.os.Parcelable
import com.talvevan.entities.models.ParcelUserModel
import com.talvevan.entities.models.UserModel
import com.talvevan.view.onlineform.common.VoteModel

/**
 * Almost every property is nullable and starts as null, so a freshly built instance carries no
 * data until a caller or the parcel constructor fills it in.
 */
class OFRequestModel : Parcelable {
    var id: String? = null
    var createdDate: String? = null
    var updatedDate: String? = null
    var code: Int? = null
    var message: String? = null
    var value: String? = null
    var paymentTransaction: List<OFPaymentTransaction>? = null
    var depositTransaction: List<OFPaymentTransaction>? = null
    var user: UserModel? = null
    var userId: String? = null
    var price: Float? = null
    var fee: Float? = null
    var depositFee: Float? = null
    /**
     * Unlike price, fee and depositFee, this is a non-null Float. It travels as a raw float rather
     * than a boxed value, so it can never come back as null.
     */
    var forfeitFee: Float = 0f
    var status: String? = null
    var condoId: String? = null
    var unitId: String? = null
    var payByCash: Boolean? = null
    var onlineFormSubCategoryId: String? = null
    var attachmentPhoto: List<String>? = null
    var attachmentPhotoDescription: String? = null
    var noteToManagement: String? = null
    var noteToManagementDescription: String? = null
    var tcSignature: String? = null
    var signature: String? = null
    var depositUpdatedDate: String? = null
    var approvedDate: String? = null
    var rejectedDate: String? = null
    var onlineFormSubCategory: OFSubCategoryModel? = null
    var onlineFormCategory: OFCategoryModel? = null
    var unit: OFUnitModel? = null
    var transactionId: String? = null
    var roleId: String? = null
    var serialNumber: String? = null
    var depositStatus: String? = null
    var rejectedReason: String? = null
    var commencementDate: String? = null
    var timeOfArrival: String? = null
    var companyName: String? = null
    var personInCharge: String? = null
    var contactNumber: String? = null
    var itemDescription: String? = null
    var deliveryCompanyName: String? = null
    var deliveryDate: String? = null
    var startDate: String? = null
    var endDate: String? = null
    var movingCompanyName: String? = null
    var mobileNumber: String? = null
    var companyAddress: String? = null
    var dateOfEntry: String? = null
    var vehicleNumber: String? = null
    var vehicleMakeAndModel: String? = null
    var guestName: String? = null
    var guestMobileNumber: String? = null
    var petType: String? = null
    var breedType: String? = null
    var renovationStartDate: String? = null
    var renovationEndDate: String? = null
    var hackingStartDate: String? = null
    var hackingEndDate: String? = null
    var renovationCompanyName: String? = null
    var listOfRenovationWork: String? = null
    var iuNumber: String? = null
    var ownershipStatus: String? = null
    var tcWys: String? = null
    var hasAttachmentPhoto: Boolean? = null
    var requireAddAttachment: Boolean? = null
    var requireAddNote: Boolean? = null
    var hasNoteToManagement: Boolean? = null
    var voteType: Int? = null
    var subTcWys: String? = null
    /**
     * Starts at 1 for instances made with the no-argument constructor. The parcel constructor
     * overwrites it with whatever int was written, so the default only matters before unparceling.
     */
    var maxVote: Int = 1
    /**
     * Kept non-null so it can be packed into a single byte when parceled.
     */
    var isProxied = false

    var proxyUnitName: String? = null
    var proxyHolderUnitName: String? = null
    var votes: ArrayList<VoteModel>? = null
    var requestedByUser: ParcelUserModel? = null

    /**
     * Used both by callers that fill fields one by one and by the parcel constructor, which
     * delegates here first so the defaults on forfeitFee, maxVote and isProxied are set before
     * being overwritten.
     */
    constructor()

    /**
     * Each read consumes the next value in the stream, so this sequence must stay in lockstep with
     * writeToParcel. Reordering or skipping a line shifts every following field. For example,
     * dropping the message read would load value's string into message.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        createdDate = parcel.readString()
        updatedDate = parcel.readString()
        // readValue returns the boxed object or null, and the safe cast keeps a missing code as
        // null instead of throwing. The same pattern restores the nullable Float, Boolean and Int
        // fields further down.
        code = parcel.readValue(Int::class.java.classLoader) as? Int
        message = parcel.readString()
        value = parcel.readString()
        // OFPaymentTransaction's companion object is passed as the creator for each element. A
        // list written as null by writeTypedList comes back as null here rather than as an empty
        // list.
        paymentTransaction = parcel.createTypedArrayList(OFPaymentTransaction)
        depositTransaction = parcel.createTypedArrayList(OFPaymentTransaction)
        userId = parcel.readString()
        price = parcel.readValue(Float::class.java.classLoader) as? Float
        fee = parcel.readValue(Float::class.java.classLoader) as? Float
        depositFee = parcel.readValue(Float::class.java.classLoader) as? Float
        // Matches the writeFloat call; mixing this with readValue would misread the stream,
        // because writeValue also writes a type tag.
        forfeitFee = parcel.readFloat()
        status = parcel.readString()
        condoId = parcel.readString()
        unitId = parcel.readString()
        payByCash = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        onlineFormSubCategoryId = parcel.readString()
        // Rebuilds the photo list written by writeStringList; a null list on the writing side
        // comes back as null.
        attachmentPhoto = parcel.createStringArrayList()
        attachmentPhotoDescription = parcel.readString()
        noteToManagement = parcel.readString()
        noteToManagementDescription = parcel.readString()
        tcSignature = parcel.readString()
        signature = parcel.readString()
        depositUpdatedDate = parcel.readString()
        approvedDate = parcel.readString()
        rejectedDate = parcel.readString()
        // readParcelable first reads a class name, then uses the given class loader to find that
        // class's creator. A null written by writeParcelable yields null here.
        onlineFormSubCategory = parcel.readParcelable(OFSubCategoryModel::class.java.classLoader)
        onlineFormCategory = parcel.readParcelable(OFCategoryModel::class.java.classLoader)
        transactionId = parcel.readString()
        roleId = parcel.readString()
        serialNumber = parcel.readString()
        depositStatus = parcel.readString()
        rejectedReason = parcel.readString()
        commencementDate = parcel.readString()
        timeOfArrival = parcel.readString()
        companyName = parcel.readString()
        personInCharge = parcel.readString()
        contactNumber = parcel.readString()
        itemDescription = parcel.readString()
        deliveryCompanyName = parcel.readString()
        deliveryDate = parcel.readString()
        startDate = parcel.readString()
        endDate = parcel.readString()
        movingCompanyName = parcel.readString()
        mobileNumber = parcel.readString()
        companyAddress = parcel.readString()
        dateOfEntry = parcel.readString()
        vehicleNumber = parcel.readString()
        vehicleMakeAndModel = parcel.readString()
        guestName = parcel.readString()
        guestMobileNumber = parcel.readString()
        petType = parcel.readString()
        breedType = parcel.readString()
        renovationStartDate = parcel.readString()
        renovationEndDate = parcel.readString()
        hackingStartDate = parcel.readString()
        hackingEndDate = parcel.readString()
        renovationCompanyName = parcel.readString()
        listOfRenovationWork = parcel.readString()
        iuNumber = parcel.readString()
        ownershipStatus = parcel.readString()
        tcWys = parcel.readString()
        hasAttachmentPhoto = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        requireAddAttachment = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        requireAddNote = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        hasNoteToManagement = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        voteType = parcel.readValue(Int::class.java.classLoader) as? Int
        subTcWys = parcel.readString()
        // Read as a plain int, so the default of 1 is always replaced by the parceled value.
        maxVote = parcel.readInt()
        // Any nonzero byte counts as true, matching the 1 or 0 written for isProxied.
        isProxied = parcel.readByte().toInt() != 0
        proxyUnitName = parcel.readString()
        proxyHolderUnitName = parcel.readString()
        // Rebuilds the votes as an ArrayList using VoteModel's creator, matching the
        // writeTypedList call for votes.
        votes = parcel.createTypedArrayList(VoteModel.CREATOR)
        requestedByUser = parcel.readParcelable(UserModel::class.java.classLoader)
    }

    /**
     * Writes fields in the order the parcel constructor reads them, so the two methods form one
     * format. Boxed nullable types go through writeValue so that null survives the round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(createdDate)
        parcel.writeString(updatedDate)
        // writeValue stores a type tag before the value, or a null marker, so a null code is
        // restored as null instead of 0.
        parcel.writeValue(code)
        parcel.writeString(message)
        parcel.writeString(value)
        // writeTypedList writes the element count, or -1 for a null list, then each element
        // through its own writeToParcel.
        parcel.writeTypedList(paymentTransaction)
        parcel.writeTypedList(depositTransaction)
        parcel.writeString(userId)
        parcel.writeValue(price)
        parcel.writeValue(fee)
        parcel.writeValue(depositFee)
        // forfeitFee is non-null, so it is written bare with no type tag.
        parcel.writeFloat(forfeitFee)
        parcel.writeString(status)
        parcel.writeString(condoId)
        parcel.writeString(unitId)
        parcel.writeValue(payByCash)
        parcel.writeString(onlineFormSubCategoryId)
        parcel.writeStringList(attachmentPhoto)
        parcel.writeString(attachmentPhotoDescription)
        parcel.writeString(noteToManagement)
        parcel.writeString(noteToManagementDescription)
        parcel.writeString(tcSignature)
        parcel.writeString(signature)
        parcel.writeString(depositUpdatedDate)
        parcel.writeString(approvedDate)
        parcel.writeString(rejectedDate)
        // The flags passed in are forwarded so nested parcelables see the same write context as
        // this object.
        parcel.writeParcelable(onlineFormSubCategory, flags)
        parcel.writeParcelable(onlineFormCategory, flags)
        parcel.writeString(transactionId)
        parcel.writeString(roleId)
        parcel.writeString(serialNumber)
        parcel.writeString(depositStatus)
        parcel.writeString(rejectedReason)
        parcel.writeString(commencementDate)
        parcel.writeString(timeOfArrival)
        parcel.writeString(companyName)
        parcel.writeString(personInCharge)
        parcel.writeString(contactNumber)
        parcel.writeString(itemDescription)
        parcel.writeString(deliveryCompanyName)
        parcel.writeString(deliveryDate)
        parcel.writeString(startDate)
        parcel.writeString(endDate)
        parcel.writeString(movingCompanyName)
        parcel.writeString(mobileNumber)
        parcel.writeString(companyAddress)
        parcel.writeString(dateOfEntry)
        parcel.writeString(vehicleNumber)
        parcel.writeString(vehicleMakeAndModel)
        parcel.writeString(guestName)
        parcel.writeString(guestMobileNumber)
        parcel.writeString(petType)
        parcel.writeString(breedType)
        parcel.writeString(renovationStartDate)
        parcel.writeString(renovationEndDate)
        parcel.writeString(hackingStartDate)
        parcel.writeString(hackingEndDate)
        parcel.writeString(renovationCompanyName)
        parcel.writeString(listOfRenovationWork)
        parcel.writeString(iuNumber)
        parcel.writeString(ownershipStatus)
        parcel.writeString(tcWys)
        parcel.writeValue(hasAttachmentPhoto)
        parcel.writeValue(requireAddAttachment)
        parcel.writeValue(requireAddNote)
        parcel.writeValue(hasNoteToManagement)
        parcel.writeValue(voteType)
        parcel.writeString(subTcWys)
        parcel.writeInt(maxVote)
        // The Boolean is packed as 1 for true and 0 for false; the reader treats any nonzero byte
        // as true.
        parcel.writeByte(if (isProxied) 1 else 0)
        parcel.writeString(proxyUnitName)
        parcel.writeString(proxyHolderUnitName)
        // Written last among the lists, after the proxy unit names, matching the order in the
        // parcel constructor.
        parcel.writeTypedList(votes)
        parcel.writeParcelable(requestedByUser, flags)
    }

    /**
     * Returns 0 because no field holds a file descriptor that would need special marshalling.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static field named CREATOR when unparceling, which the companion object
     * provides under that name.
     */
    companion object CREATOR : Parcelable.Creator<OFRequestModel> {
        override fun createFromParcel(parcel: Parcel): OFRequestModel {
            return OFRequestModel(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null; the platform fills it when
         * unparceling arrays of this type.
         */
        override fun newArray(size: Int): Array<OFRequestModel?> {
            return arrayOfNulls(size)
        }
    }

}
