/*
 * Wraps another request mapper with Wicket's CryptoMapper so page URLs are encrypted when
 * generated and decrypted when resolved; it only exposes the two parent constructors.
 */
package com.cn.fenravik.common.request.mapper;

import org.apache.wicket.Application;
import org.apache.wicket.core.request.mapper.CryptoMapper;
import org.apache.wicket.request.IRequestMapper;
import org.apache.wicket.util.IProvider;
import org.apache.wicket.util.crypt.ICrypt;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Page Parameter 자동 Secure encrypt/decrypt Mapper
 */
public class HImCryptoMapper extends CryptoMapper {
	
	private static final Logger logger = LoggerFactory.getLogger(HImCryptoMapper.class);

	/**
	 * Takes the crypt from the given application's security settings.
	 */
	public HImCryptoMapper(IRequestMapper wrappedMapper, Application application) {
		super(wrappedMapper,  application);
	}
	
	/**
	 * Lets the caller supply the crypt through a provider instead.
	 */
	public HImCryptoMapper(IRequestMapper wrappedMapper, IProvider<ICrypt> cryptProvider) {
		super(wrappedMapper, cryptProvider);
	}
}
