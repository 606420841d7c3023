/*
 * Maps barcode symbology identifiers to Android string resource ids, so each format can be shown
 * with a localised label. Callers turn a text code into a constant with get, which normalises the
 * text and falls back to UNKNOWN instead of propagating an error. They turn a constant into
 * display text with name(Context). The two directions are independent: get matches constant
 * identifiers, never the labels that name returns.
 */
package com.syderix.format;

import android.content.Context;
import com.d.a.res.Resources;
import com.syderix.core.util.StringUtils;

import java.util.Locale;

/**
 * Holds no state or methods of its own and only namespaces the BarcodeFormat enum, so callers
 * write BarcodeTypes.BarcodeFormat.
 */
public class BarcodeTypes {

	/**
	 * Declaration order fixes each constant's ordinal and the order values() returns. Inserting or
	 * reordering constants therefore changes those numbers for any code that stores or compares
	 * ordinals, while lookups by identifier through get are unaffected.
	 */
	public enum BarcodeFormat {
		UPC_EAN(Resources.StringIds.upc_ean),

		UPC_EAN13_E0(Resources.StringIds.upc_ean13_e0),
		UPC_EAN13_E0_ADDON(Resources.StringIds.upc_ean13_e0_addon),
		
		UPC_A(Resources.StringIds.upc_a),
		UPC_A_ADDON(Resources.StringIds.upc_a_addon),
		UPC_A_ADDON_2(Resources.StringIds.upc_a_addon_2),
		UPC_A_ADDON_5(Resources.StringIds.upc_a_addon_5),
		
		UPC_D(Resources.StringIds.upc_d),
		
		UPC_E(Resources.StringIds.upc_e),
		UPC_E_ADDON(Resources.StringIds.upc_e_addon),
		UPC_E_ADDON_2(Resources.StringIds.upc_e_addon_2),
		UPC_E_ADDON_5(Resources.StringIds.upc_e_addon_5),
		
		UPC(Resources.StringIds.upc),
		UPC_ADDON_2(Resources.StringIds.upc_addon_2),
		UPC_ADDON_5(Resources.StringIds.upc_addon_5),
		
		UPC_E0(Resources.StringIds.upc_e0),
		UPC_E0_ADDON_2(Resources.StringIds.upc_e0_addon_2),
		UPC_E0_ADDON_5(Resources.StringIds.upc_e0_addon_5),
		
		UPC_E1(Resources.StringIds.upc_e1),
		UPC_E1_ADDON_5(Resources.StringIds.upc_e1_addon_5),

		EAN(Resources.StringIds.ean),

		EAN_13(Resources.StringIds.ean_13),
		EAN_13_ADDON(Resources.StringIds.ean_13_addon),
		EAN_13_ADDON_2(Resources.StringIds.ean_13_addon_2),
		EAN_13_ADDON_5(Resources.StringIds.ean_13_addon_5),

		EAN_8(Resources.StringIds.ean_8),
		EAN_8_ADDON(Resources.StringIds.ean_8_addon),
		EAN_8_ADDON_2(Resources.StringIds.ean_8_addon_2),
		EAN_8_ADDON_5(Resources.StringIds.ean_8_addon_5),
		
		EAN_ADDON_2(Resources.StringIds.ean_addon_2),
		EAN_ADDON_5(Resources.StringIds.ean_addon_5),
		
		EAN_PREFIX_378(Resources.StringIds.ean_prefix_378),
		EAN_PREFIX_434(Resources.StringIds.ean_prefix_434),
		
		BOOKLAND(Resources.StringIds.bookland),
		ISSN(Resources.StringIds.issn),
		
		ISBN(Resources.StringIds.isbn),
		ISMN(Resources.StringIds.ismn),
		
		SCANLET(Resources.StringIds.scanlet),
		CUECODE(Resources.StringIds.cuecode),
		COUPON_CODE(Resources.StringIds.coupon_code),

        CODE_39(Resources.StringIds.code_39),
		CODE_39_FULL_ASCII(Resources.StringIds.code_39_full_ascii),
		CODE_32(Resources.StringIds.code_32),
		
		IT_PHARM(Resources.StringIds.it_pharm),
		PHARMACODE(Resources.StringIds.pharmacode),

		TRIOPTIC(Resources.StringIds.trioptic),
		
		CODABAR(Resources.StringIds.codabar),
		CODABAR_ABC(Resources.StringIds.codabar_abc),
		CODABAR_CX(Resources.StringIds.codabar_cx),
		/**
		 * Passes the same resource id as CODABAR, so name(Context) gives identical text for both,
		 * while get still tells them apart by identifier ("NW_7" versus "CODABAR").
		 */
		NW_7(Resources.StringIds.codabar),

		CODE_2OF5(Resources.StringIds.code_2of5),
		INDUSTRIAL_2OF5(Resources.StringIds.industrial_2of5),
		DISCRETE_2OF5(Resources.StringIds.discrete_2of5),
		S_CODE(Resources.StringIds.s_code),
		MATRIX_2OF5(Resources.StringIds.matrix_2of5),

		MATRIX_POST(Resources.StringIds.matrix_post),
		MATRIX_3OF5(Resources.StringIds.matrix_3of5),
		NEC_2OF5(Resources.StringIds.nec_2of5),
		
		CHINESE_POST(Resources.StringIds.chinese_post),
		KOREAN_POST(Resources.StringIds.korean_post),
		
		US_POSTNET(Resources.StringIds.us_postnet),
		US_PLANET(Resources.StringIds.us_planet),
		UK_POSTAL(Resources.StringIds.uk_postal),
		POSTAL_4I(Resources.StringIds.postal_4i),
		CANADIAN_POSTAL(Resources.StringIds.canadian_postal),
		JAPANESE_POSTAL(Resources.StringIds.japanese_postal),
		AUSTRALIAN_POSTAL(Resources.StringIds.australian_postal),
		BRITISH_POSTAL(Resources.StringIds.british_postal),
		ROYAL_MAIL(Resources.StringIds.royal_mail),
		KIX_CODE(Resources.StringIds.kix_code),
		INTELLIGENT_MAIL(Resources.StringIds.intelligent_mail),
		INFO_MAIL(Resources.StringIds.info_mail),
		ONE_CODE(Resources.StringIds.one_code),
		USPS_4CB(Resources.StringIds.usps_4cb),
		UPU_4STATE(Resources.StringIds.upu_4state),
		UPU_FICS_POSTAL(Resources.StringIds.upu_fics_postal),
		UPU_ID_TAG_POSTAL(Resources.StringIds.upu_id_tag_postal),
		
		INTERLEAVED_2OF5(Resources.StringIds.interleaved_2of5),
		IATA(Resources.StringIds.iata),

		MSI_PLESSEY(Resources.StringIds.msi_plessey),
		TELEPEN(Resources.StringIds.telepen),
		UK_PLESSEY(Resources.StringIds.uk_plessey),
		POSI_CODE(Resources.StringIds.posi_code),

		CODE_128(Resources.StringIds.code_128),
		GS1_128(Resources.StringIds.gs1_128),
		EAN_128(Resources.StringIds.ean_128),
		ISBT_128(Resources.StringIds.isbt_128),
		ISBT_128_CON(Resources.StringIds.isbt_128_con),
		
		CODE_93(Resources.StringIds.code_93),
		CODE_93I(Resources.StringIds.code_93i),
		
		CODE_11(Resources.StringIds.code_11),
		CODE_11_ONE_CHECKDIGIT(Resources.StringIds.code_11_one_checkdigit),
		CODE_11_TWO_CHECKDIGITS(Resources.StringIds.code_11_two_checkdigits),
		
		CODE_16K(Resources.StringIds.code_16k),
		CODE_49(Resources.StringIds.code_49),

		GS1_DATABAR(Resources.StringIds.gs1_databar),
		GS1_DATABAR_LIMITED(Resources.StringIds.gs1_databar_limited),
		GS1_DATABAR_EXPANDED(Resources.StringIds.gs1_databar_expanded),
		GS1_DATABAR_14(Resources.StringIds.gs1_databar_14),
		GS1_DATABAR_COUPON(Resources.StringIds.gs1_databar_coupon),

		CODABLOCK_A(Resources.StringIds.codablock_a),
		CODABLOCK_F(Resources.StringIds.codablock_f),

		DATA_MATRIX(Resources.StringIds.data_matrix),
		DATA_MATRIX_ECC140(Resources.StringIds.data_matrix_ecc140),
		DATA_MATRIX_ECC200(Resources.StringIds.data_matrix_ecc200),
		
		AZTEC(Resources.StringIds.aztec),
		AZTEC_RUNES(Resources.StringIds.aztec_runes),
		
		CHINESE_SENSIBLE(Resources.StringIds.chinese_sensible),
		COMPOSITE(Resources.StringIds.composite),
		
		COMPOSITE_CC_A(Resources.StringIds.composite_cc_a),
		COMPOSITE_CC_B(Resources.StringIds.composite_cc_b),
		COMPOSITE_CC_C(Resources.StringIds.composite_cc_c),
		
		COMPOSITE_CC_AB(Resources.StringIds.composite_cc_ab),

		TLC_39(Resources.StringIds.tlc_39),
		COMPOSITE_TLC_39(Resources.StringIds.composite_tlc_39),
		
		COMPOSITE_CODE_A(Resources.StringIds.composite_code_a),
		COMPOSITE_CODE_B(Resources.StringIds.composite_code_b),
		COMPOSITE_CODE_C(Resources.StringIds.composite_code_c),

		CCA_EAN128(Resources.StringIds.cca_ean128),
		CCA_EAN13(Resources.StringIds.cca_ean13),
		CCA_EAN8(Resources.StringIds.cca_ean8),
		CCA_GS1_DATABAR_EXPANDED(Resources.StringIds.cca_gs1_databar_expanded),
		CCA_GS1_DATABAR_LIMITED(Resources.StringIds.cca_gs1_databar_limited),
		CCA_GS1_DATABAR_14(Resources.StringIds.cca_gs1_databar_14),
		CCA_RSS_EXP(Resources.StringIds.cca_rss_exp),
		CCA_RSS_LTD(Resources.StringIds.cca_rss_ltd),
		CCA_RSS14(Resources.StringIds.cca_rss14),
		CCA_UPC_A(Resources.StringIds.cca_upca),
		CCA_UPC_E(Resources.StringIds.cca_upce),
		
		CCB_EAN128(Resources.StringIds.ccb_ean128),
		CCB_EAN13(Resources.StringIds.ccb_ean13),
		CCB_EAN8(Resources.StringIds.ccb_ean8),
		CCB_RSS_EXP(Resources.StringIds.ccb_rss_exp),
		CCB_RSS_LTD(Resources.StringIds.ccb_rss_ltd),
		CCB_RSS14(Resources.StringIds.ccb_rss14),
		CCB_UPCA(Resources.StringIds.ccb_upca),
		CCB_UPCE(Resources.StringIds.ccb_upce),
		CCB_GS1_DATABAR_EXPANDED(Resources.StringIds.ccb_gs1_databar_expanded),
		CCB_GS1_DATABAR_LIMITED(Resources.StringIds.ccb_gs1_databar_limited),
		CCB_GS1_DATABAR_14(Resources.StringIds.ccb_gs1_databar_14),
		
		CCC_EAN128(Resources.StringIds.ccc_ean128),

		QR_CODE(Resources.StringIds.qr_code),
		MICRO_QR(Resources.StringIds.micro_qr),
		MACRO_QR(Resources.StringIds.macro_qr),
 
		MAXICODE(Resources.StringIds.maxicode),
		
		PDF417(Resources.StringIds.pdf417),
		MICRO_PDF(Resources.StringIds.micro_pdf),
		MICRO_PDF_CCA(Resources.StringIds.micro_pdf_cca),
		MACRO_PDF(Resources.StringIds.macro_pdf),
		MACRO_MICRO_PDF(Resources.StringIds.macro_micro_pdf),

		GO_CODE(Resources.StringIds.go_code),
		
		OCR(Resources.StringIds.ocr),
		
		SIGNATURE_CAPTURE(Resources.StringIds.signaure_capture),

		/**
		 * These four are ordinary constants like the rest; nothing in this enum expands them into
		 * the other formats they are named after.
		 */
		ALL_EXCLUDE_ADDON(Resources.StringIds.all_exclude_addon),
		ALL_1D(Resources.StringIds.all_1d),
		ALL_2D(Resources.StringIds.all_2d),
		ALL(Resources.StringIds.all),
		
		/**
		 * Passes -1 rather than a resource id, which makes name(Context) return null for it; get
		 * also returns it for any input that matches no identifier.
		 */
		UNKNOWN(-1);
		
		/**
		 * Set by the constructor from each constant's argument; name(Context) reads a negative
		 * value as having no label.
		 */
		public int resId;
		
		BarcodeFormat(int resId){
			this.resId = resId;
		}
		
		/**
		 * Overloads, rather than replaces, the final Enum.name() that returns the identifier. For
		 * a negative id it returns null before touching the context, so a null context is not
		 * dereferenced in that case.
		 */
		public String name(Context context){
			if (this.resId < 0){
				return null;
			}
			
			// Resolves through the context's resources, so the text follows the current locale
			// configuration; an id with no matching string makes getString throw
			// Resources.NotFoundException.
			return context.getString(resId);
		}

        /**
         * Trimming and upper-casing let " upc_a " resolve to UPC_A, while null, blank or unmatched
         * input yields UNKNOWN; every branch assigns a constant, so the result is never null.
         */
        public static BarcodeFormat get(String code){
            if (code != null){
                // Locale-independent so that enum names match on every device locale
                code = code.trim().toUpperCase(Locale.ROOT);
            }

            BarcodeFormat format;
            // A whitespace-only argument arrives here as an empty string after trim, so it takes
            // the UNKNOWN branch together with null.
            if (StringUtils.isNullOrEmpty(code)){
                format = UNKNOWN;
            } else {
                try {
                    // valueOf compares against the exact identifiers, so separators must be
                    // underscores: "qr_code" becomes "QR_CODE" and matches, but "qr code" or
                    // "QR-CODE" match nothing. Input "unknown" maps to UNKNOWN just as a miss
                    // does.
                    format = BarcodeFormat.valueOf(code);
                } catch (IllegalArgumentException e){
                    // valueOf reports a missing identifier with this exception; catching it turns
                    // any unrecognised code into UNKNOWN rather than letting it reach the caller.
                    format = UNKNOWN;
                }
            }

            return format;
        }
	}
}
